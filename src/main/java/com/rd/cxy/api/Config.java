/*
 * Collects the server base address and every endpoint address the app calls, plus a few timing and
 * counter values. Each endpoint is SERVICE with a path appended, and SERVICE is the host constant
 * followed by the port suffix, so the login address ends in :80/home/user/login. All of these
 * strings are built only from literals and other constants, so Java treats them as compile-time
 * constants and copies their values into each class that reads them; changing the host, port or a
 * path means those classes must be rebuilt too. FEEB_DEAILS and S_FEEDBACK_DETAIL hold the same
 * address, so a path change has to be made in both. Only LOCATION_COUTNS is ordinary mutable
 * state.
 */
package com.rd.cxy.api;

/**
 * All members are static and are read as Config.NAME; there is no instance state.
 */
public class Config {
	/**
	 * The port suffix is joined straight onto the host with no separator, so it must keep its
	 * leading colon and the host must not end in a slash. For another port write for example
	 * ":8080", which gives host:8080 followed by each path.
	 */
	private static final String PROT = ":80";
	// 服务器地址
	private static final String IP = "http://server.example";

	private static final String URL = "/com.example.application";
	// 服务器
	public static final String SERVICE = IP + PROT;
	// 登录
	public static final String LOGIN = Config.SERVICE + "/home/user/login";
	// 忘记密码
	public static final String FORGET = Config.SERVICE
			+ "/home/user/applyUpdateUserPassword";
	// 首页
	public static final String HOME = Config.SERVICE
			+ "/home/Activity/getUserActivityList";
	// 首页详情
	public static final String ACTIVITY_DETAILS = Config.SERVICE
			+ "/home/Activity/getPublicActivityOneInfo";
	// 首页添加终端
	public static final String ADD_SHOP = Config.SERVICE
			+ "/home/Activity/addShopInfo";
	// 首页-终端详情
	public static final String STORE_DETAILS = Config.SERVICE
			+ "/home/Activity/getManageOneShopInfo";
	// 首页-终端签到
	public static final String STORE_CHECK = Config.SERVICE
			+ "/home/user/addUserShopSignInfo";
	// user工资 选择活动
	public static final String Wage_ACTIVITY = Config.SERVICE
			+ "/home/user/getUserActivityList";
	// user工资 选择城市
	public static final String Wage_CITY = Config.SERVICE
			+ "/home/user/getUserShopList";
	// user工资查询
	public static final String SEE_Wage = Config.SERVICE
			+ "/home/user/getUserQueryWages";

	// user打分 选择活动
	public static final String DAFEN_INFO = Config.SERVICE
			+ "/home/user/getMemberAndScoreListInfo";
	// user打分 提交
	public static final String DAFEN_SUBMIT = Config.SERVICE
			+ "/home/user/addScoreInfo";

	// 提交反馈图片
	public static final String PHOTO = Config.SERVICE
			+ "/home/user/addFeedAndViePics";
	// user首页-获取历史赠品
	public static final String HISTORY = Config.SERVICE
			+ "/home/user/getUserGiftHistoryListInfo";
	// user首页-获取赠品
	public static final String getGOOD = Config.SERVICE
			+ "/home/user/getGoodsAndGiftListInfo";
	// user首页-提交赠品
	public static final String PostGOOD = Config.SERVICE
			+ "/home/user/addGoodsAndGiftInfo";
	// 获取行动反馈列表
	public static final String HISTROY_FEED = Config.SERVICE
			+ "/home/user/getActivityFeedListInfo";
	// 行动反馈详情
	public static final String FEEB_DEAILS = Config.SERVICE
			+ "/home/user/getActivityFeedOneShowInfo";
	// 行动反馈提交反馈
	public static final String FEED_BACK = Config.SERVICE
			+ "/home/user/addActivityFeedInfo";
	
	// 赠品领取情况列表
	public static final String GiftDe = Config.SERVICE
			+ "/home/user/getUserGiftTodayOrderList";
	/**
	 * Uses the same prefix as GiftDe with an Info suffix; the two strings are separate constants
	 * and each must be edited on its own.
	 */
	public static final String GIFT_TODAY_INFO = Config.SERVICE
			+ "/home/user/getUserGiftTodayOrderListInfo";
	/**
	 * Read as Config.Record, this is the endpoint string; the bean class with the same simple name
	 * lives in com.rd.cxy.bean and does not clash with it.
	 */
	public static final  String Record = Config.SERVICE
			+ "/home/user/getUserGoodsOrderListInfo";

	/**
	 * 地址-查询追加活动-用户自己被指派的追加活动
	 */
	public static final String S_GET_ACTIVITYLIST = Config.SERVICE
			+ "/home/user/getUserRelevanceActivityList";
	/**
	 * 地址-二级活动报销
	 */
	public static final String S_POST_ReportActivity = Config.SERVICE
			+ "/home/TwoActivityshopReport/addTwoActivityshopReportInfo";

	/**
	 * 地址-二级活动陈列反馈
	 */
	public static final String S_POST_DisplayFeedBackActivity = Config.SERVICE
			+ "/home/TwoActivityshopDisplay/addTwoActivityshopDisplayInfo";

	/** 地址-查询追加活动-用户可以巡查的终端 */
	public static final String S_GET_SHOPLIST = Config.SERVICE
			+ "/home/user/getUserRelevanceShopList";

	/** 地址-新增巡查计划 */
	public static final String S_ADD_SHOP = Config.SERVICE
			+ "/home/user/addShopPatrolPlan";

	/** 版本检测 */
	public static final String S_APP_Version = Config.SERVICE
			+ "/home/index/getVersionInfo";

	/** 提交二维码数据 */
	public static final String S_er_wei_ma = Config.SERVICE
			+ "/home/user/addScanGoodsAndGiftInfo";

	/** 获取用户成员列表 */
	public static final String S_get_User_MemberList = Config.SERVICE
			+ "/home/user/getUserMemberList";

	/** 获取联系人列表 */
	public static final String S_GET_MEMBERLIST = Config.SERVICE
			+ "/home/user/getShopAndActivityMemberList";

	/** 获取联系人列表(旧) */
	public static final  String S_GET_LATE_MEMEBER_LIST = Config.SERVICE
			+ "/home/user/getUserMoreMemeberListInfo";

	/** 获取已被指派去巡查计划 */
	public static final String S_GET_USER_SHOPLIST_INFO = Config.SERVICE
			+ "/home/user/getUserShopListInfo";

	/**
	 * 获取行动反馈
	 */
	public static final String S_ACTION_LIST = Config.SERVICE
			+ "/home/user/getUserActivityFeedListInfo";

	/**
	 * 获取打分内容
	 */
	public static final String S_GET_USERSCORE = Config.SERVICE
			+ "/home/user/getUserScoreActivityListInfo";

	/** 更新用户密码 */
	public static final String S_UPDATE_USER_PASSWORD = Config.SERVICE
			+ "/home/user/updateUserPassword";

	/** 获取用户信息 */
	public static final String S_Get_User_INFO = Config.SERVICE
			+ "/home/user/getUserinfo";

	/** 更新用户头像 */
	public static final String S_UPATE_USER_HEADIMG = Config.SERVICE
			+ "/home/user/upateUserHeadimg";

	/** 提交资料修改申请 */
	public static final String S_APPLY_UPDATE_USERINFO = Config.SERVICE
			+ "/home/user/applyUpdateUserInfo";

	/** 巡查计划详情 */
	public static final String S_GET_PATROL_ONEINFO = Config.SERVICE
			+ "/home/user/getPatrolOneInfo";

	/** 巡查时间点列表 */
	public static final String S_GETPATROLLIST = Config.SERVICE
			+ "/home/user/getPatrolList";

	// user 完善银行卡信息
	public static final String S_ADD_USER_CARDINFO = Config.SERVICE
			+ "/home/user/addUserCardInfo";

	// user 根据日期显示巡查时间点列表
	public static final String S_GETPATROLDATELIST = Config.SERVICE
			+ "/home/user/getPatrolDateList";

	// user 巡查计划列表
	public static final String S_UPDATE_PLAN1 = Config.SERVICE
			+ "/home/user/getPatrolOneList";

	// user app反馈
	public static final String S_APP_FEEDBACK = Config.SERVICE
			+ "/home/user/addAppFeedback";

	// user反馈详情
	public static final String S_FEEDBACK_DETAIL = Config.SERVICE
			+ "/home/user/getActivityFeedOneShowInfo";

	// user活动列表
	public static final String S_GET_USER_ACTIVITY_LIST = Config.SERVICE
			+ "/home/user/getUserActivityListInfo";

	// user回复反馈
	public static final String S_ANSER_ACTION_FEEDBACK = Config.SERVICE
			+ "/home/user/addUserActivityFeedInfo";

	// user消息列表
	public static final String S_GET_MESSAGE_LIST = Config.SERVICE
			+ "/home/user/getUserMessageList";

	// user消息详情
	public static final String S_MESSAGE_ONE_INFO = Config.SERVICE
			+ "/home/user/getUserMessageOneInfo";

	// user获取终端信息
	public static final String S_GET_USER_SIGN_SHOPLISTINFO = Config.SERVICE
			+ "/home/user/getUserSignShopListInfo";
	
	/**
	 * A final constant like the endpoints, so its value 1 is inlined into callers at compile time.
	 */
	public static final int LOCATION_TIME = 1;
	/**
	 * The only non-final field: it starts at 0 when Config is loaded, and one value is shared by
	 * every reader in the process. It is not inlined, so reads see the latest write. It goes back
	 * to 0 only when the process restarts and the class loads again.
	 */
	public static int LOCATION_COUTNS = 0;

	/**
	 * The compiler folds 5 * 1000 into the constant 5000, so callers see a plain int.
	 */
	public static final int UPDATE_TIME = 5 * 1000;
	

}
