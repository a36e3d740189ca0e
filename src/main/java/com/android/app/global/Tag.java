package com.android.app.global;

/**
 * Holds only static constants. The implicit public constructor still exists, but an instance
 * carries no data, so members are read through the class name.
 */
public class Tag {

    /**
     * view或者data的协议标识tag
     */
    public static final String protocolView = "view";
    public static final String protocolAction = "action";
    /**
     * Holds the same value as DATA, so equals() against either field gives the same answer.
     */
    public static final String protocolData = "data";

    /*protocol-view-data*/

    public static final String viewLoginPage = "umsapp://view/login";// 登陆页

    /**
     * The last segment of this route, "corp-list", equals viewCorpList, so a handler can match
     * either the full route or just the trailing name.
     */
    public static final String viewCorpListPage = "umsapp://view/corp-list";// 契约列表页
    public static final String viewWebViewPage = "umsapp://view/webview";// webview页
    /**
     * The trailing segment "set-password" equals viewSetPassword, which is the short form of this
     * route.
     */
    public static final String viewSetPasswordPage = "umsapp://view/set-password"; // 设置密码页

    /**
     * actionRegister and viewRegister both hold "register", and actionLogin and viewLogin both
     * hold "login". The value alone therefore does not say whether the view or the action meaning
     * was intended.
     */
    public static final String actionRegister = "register";// 注册页
    public static final String actionLogin = "login";// 登录页
    /**
     * The trailing segment equals enterCorp ("enter-corp"); the full route keeps the action
     * segment in front of it.
     */
    public static final String actionEnterCorp = "umsapp://action/enter-corp";// 进入企业
    public static final String loginRequest = "login-request";// 登录请求
    /**
     * Holds the same route as avatarDataSend, and its last segment is the value of load. A reply
     * tagged with either field is indistinguishable from one tagged with the other.
     */
    public static final String dataSend = "umsapp://data/load";  // 数据返回

    public static final String viewRegister = "register";// 注册
    public static final String viewLogin = "login";// 登录
    public static final String viewForgetPwd = "forgot-password";// 设置中忘记密码



    /**
     * Most fields named "...Url" or "...URL" in this class hold upper-case interface keys, not
     * addresses; dataCollectUnCompressUrl is a full address.
     */
    public static final String enterCorpUrl = "CORP_ENTER";// 进入企业
    /**
     * Differs from enterCorpUrl only by the _NEW suffix, so the two keys select different
     * interfaces. shareQrcodeUrl and newShareQrcodeUrl follow the same pairing.
     */
    public static final String newEnterCorpUrl = "CORP_ENTER_NEW";// 进入企业

    public static final String getSmsCodeURL = "USER_SMS_VCODE";  // 获取验证码
    public static final String resetPwdURL = "USER_RESET_PASSWORD"; //重置密码
    public static final String checkSmsCodeURL = "USER_VALIDATE_VCODE"; // 验证验证码
    public static final String userLoginURL = "USER_LOGIN";
    /**
     * Holds the same key as resetPwdURL, so registering and resetting a password both send
     * USER_RESET_PASSWORD.
     */
    public static final String registerURL = "USER_RESET_PASSWORD";// 注册或者重置密码
    public static final String userInfoUrl = "USER_INFO";
    public static final String logoutAuthUrl = "USER_LOGOUT"; //退出登录

    public static final String changePasswordSubmit = "change-password-submit";
    /**
     * A lower-case key with a numeric suffix, unlike the upper-case interface keys around it.
     * Lookups compare the exact text, so the case must be kept as written.
     */
    public static final String forgetPwdUrl = "api_0011"; //忘记密码


    /*android返回的字段*/
    public static final String ERRCODE="errcode";
    /**
     * "Msg" starts with a capital letter. JSON and map keys are case-sensitive, so this key does
     * not match MESSAGE ("message") or ERRMSG ("errmsg").
     */
    public static final String MSG="Msg";





    /*文件下载*/
    public static final String delDownloadFile="del-download-file"; //删除下载文件

    /*端内用字段*/
    public static final String ISOLATION="ISOLATION";
    /**
     * Its value is camelCase, while ISOLATION above is upper case, so the two name different keys.
     */
    public static final String isolationId="isolationId";
    /**
     * MODE and mode hold the same value "mode", so either field reads or writes the same entry.
     */
    public static final String MODE="mode";
    public static final String mode="mode";
    public static final String isApp="isApp";
    public static final String isIm="isIm";
    public static final String imStatus="imStatus";
    public static final String KEY="key";
    public static final String ORG_ID="orgId";
    public static final String MEMBERID="memberId";
    /**
     * The values from here to DEVICE_NAME are written like HTTP header names, with several X-
     * prefixed ones. HTTP treats header names without regard to case, but a Java map keyed by
     * these strings compares them exactly.
     */
    public static final String ACCESSTOKEN="Access-Token";
    public static final String DEVICE_ID="X-DEVICE-ID";
    public static final String APP_ID="X-APP-ID";
    public static final String APP_VERSION="X-APP-VERSION";
    public static final String APP_USER_AGENT="X-APP-Agent";  //标识android容器使用
    public static final String OS="X-OS";  //标识android容器使用
    public static final String OS_VERSION="X-OS-VERSION";  //标识android容器使用
    public static final String DEVICE_TYPE="X-DEVICE-TYPE";  //标识android容器使用
    public static final String DEVICE_NAME="X-DEVICE-NAME";  //标识android容器使用
    public static final String HOME="home";
    public static final String LOGINACTIVITY="LoginActivity";
    /**
     * Holds the same value as SHARE_MESSAGE further down.
     */
    public static final String SHAREMESSAGE="share-message";


    //cacheKey
    public static final String CONFIG="config";




    //租户ID
    public static final String ACCOUNT_CODE="accountCode";


    public static final String saveMember="save-member";
    public static final String getMemberInfo="MEMBER_DETAIL";
    /**
     * UPLOADAVATAR is an interface key, while uploadAvatar on the next line is a hyphenated
     * command name. Their Java names differ only in case, and their values are unrelated.
     */
    public static final String UPLOADAVATAR="MEMBER_UPLOAD_AVATAR";
    public static final String uploadAvatar="upload-avatar";
    public static final String memberAvatar="MEMBER_AVATAR";
    /**
     * Same value as EMAIL further down, so the two fields are interchangeable.
     */
    public static final String email="email";
    public static final String FILETYPE="fileType";

    //APP获取权限
    public static final String GET_PERMISSIONS = "get_permissions";   //获取权限列表
    /**
     * Unlike most replies, the final segment here ("result") does not repeat the command name, and
     * the command itself uses an underscore rather than a hyphen.
     */
    public static final String GET_PERMISSIONS_RESULT = "umsapp://data/result";//获取权限列表返回结果

    //选择图片
    public static final String photoSelect="photo";

    //上传文件
    public static final String uploadFile="upload-file";
    /**
     * Each of these command names is the last segment of its reply route: "upload-file" for
     * fileDataSend, "file-delete" for fileDeleteDataSend and "file-down" for fileDownloadDataSend.
     */
    public static final String deleteFile="file-delete";
    public static final String downloadFile ="file-down";

    //搜索
    public static final String navigateToSearch = "navigateToSearch";
    public static final String keyWord = "keyWord";
    /**
     * This key and IS_SHOW_BACK_BOT use lower snake case, unlike the camelCase field keys
     * elsewhere, so the underscores are part of the value.
     */
    public static final String IS_AGREE_AGREEMENT = "is_agree_agreement";
    public static final String IS_SHOW_BACK_BOT="is_show_back_bot";
    //清除缓存
    public static final String clearCache = "clear-cache";
    /**
     * 常量值
     */
    public static final String SUCCESS = "success";

    /**
     * Same value as protocolAction.
     */
    public static final String ACTION = "action";
    //标识一些不同的请求
    public static final String HTTP_GET = "http-get";
    /**
     * "http-get" and "http-post" are the last segments of httpGetDataSend and httpPostDataSend.
     * HTTP_POST_JSON's reply is DATA_HTTP_POST_JSON.
     */
    public static final String HTTP_POST = "http-post";
    public static final String HTTP_POST_JSON = "http-post-json";
    public static final String POST = "post";
    /**
     * Same value as TRUE. It is a string, not a boolean, so it is compared with equals(). CANCELON
     * holds the other flag form, "1".
     */
    public static final String CANCELTRUE = "true";

    public static final String QUERY_LIST="queryList";
    public static final String FONTSIZE = "fontSize";

    public static final String SPLASH = "splash";
    /*列表相关共同的*/

    public static final String SEARCH = "search";
    /**
     * SEARCHKEY and SEARCH_KEY both hold "searchKey".
     */
    public static final String SEARCHKEY = "searchKey";

    public static final String LOGINFLAG = "loginFlag";
    /**
     * The activity request and result codes here are 4, 6, 8, 10 to 17, 27, 88 and 99. Keep a new
     * code distinct from all of them so that onActivityResult can tell the replies apart.
     * FragmentActivity only accepts request codes that fit in the lower 16 bits.
     */
    public static final int TAKE_PHOTO = 99;
    public static final int TAKE_VIDEO = 88;

    /**
     * webview相关
     */
    public static final String viewWebView = "webview"; // webview页

    /**
     * The field keys from here to MENU_INDEX are plain strings and are read or written exactly as
     * spelled.
     */
    public static final String CONTENT = "content";

    /**
     * The value is the short "res", not "result". A payload that uses the longer word would not be
     * found under this key.
     */
    public static final String RESULT = "res";
    public static final String DATA = "data";
    /**
     * The value is a String. Comparing it with equals() against an Integer 200 gives false, so a
     * status must be turned into text before comparing.
     */
    public static final String HTTP_SUCCESS = "200";
    public static final String MENU_INDEX = "menu_index";

    // 系统拍照
    public static final int REQUEST_CODE_TAKE_PHOTO = 4;

    //    判断从哪个界面发送的信息
    public static final String FROM_GROUP = "fromGroup";


    /*返回标识*/
    public static final String FROMWEBVIEW = "fromWebview";


    /*返回标识*/
    public static final String FROMREMIND = "fromRemind";
    /**
     * The request code here is 6 and the matching result code is 8. The later pairs (10/11, 12/13,
     * 14/15, 16/17) instead use the request code plus one.
     */
    public static final int REQUEST_CODE_SELECT_PICTURE = 6;
    /**
     * "select_picture_list" differs from PICTURELIST ("picture_list"), so an intent extra written
     * under one key is not found under the other.
     */
    public static final String SELECT_PICTURELIST = "select_picture_list";
    public static final int RESULT_CODE_SELECT_PICTURE = 8;

    /**
     * The value is "remind-list", and alertListDataSend also ends in "remind-list". viewAlert and
     * remindRequest, however, use "alert-list". The reply route therefore matches this field
     * rather than viewAlert.
     */
    public static final String viewRemind = "remind-list";// 消息列表页

    /**
     * 自己jPush 保留标签
     */
    public static final String MESSAGETYPE = "messageType"; //自有消息类型
    public static final String TIME = "time";
    public static final String SENDERID = "senderId";
    public static final String SENDERNAME = "senderName";

    public static final String TYPE = "type";

    public static final String REFRESHITEM = "refreshItem";

    public static final String EVENT_CODE = "eventCode";   //事件编码


    /*活动详情页面*/
    public static final String ENTERDETAIL = "enterdetail";   //活动详情

    //    相册选择全部,含图片视频
    public static final int REQUEST_CODE_SELECT_ALBUM = 10;
    /**
     * Result code = request code + 1 for this pair and the three that follow, for example
     * REQUEST_CODE_CHAT_DETAIL 14 and RESULT_CODE_CHAT_DETAIL 15.
     */
    public static final int RESULT_CODE_SELECT_ALBUM = 11;

    //webView加载图片
    public static final int REQUEST_CODE_BROWSER_PICTURE = 12;
    public static final int RESULT_CODE_BROWSER_PICTURE = 13;

    // ID为IM聊天，流程图页面
    public static final int REQUEST_CODE_CHAT_DETAIL = 14;
    public static final int RESULT_CODE_CHAT_DETAIL = 15;

    public static final int REQUEST_CODE_FRIEND_INFO = 16;
    public static final int RESULT_CODE_FRIEND_INFO = 17;
    /**
     * Same value as NAME, so a file name and a general name share the key "name".
     */
    public static final String FILENAME = "name";
    public static final String SIZE = "size";
    public static final String APK_URL="apkUrl";
    public static final String OLDPASSWPRD = "oldPassword";
    public static final String NEWPASSWORD = "newPassword";
    public static final String APPVERSIONMETADATA="appVersionMetaData";
    /*协议标识    -- view*/
    public static final String newsSearch = "NEWS_SEARCH";
    public static final String viewCorpList = "corp-list";// 企业选择页
    public static final String changePassword = "change-password";
    public static final String viewSetPassword = "set-password";
    public static final String selectBottomMenu = "select-bottom-menu";
    public static final String localContacts = "local-contacts";
    public static final String createNewContact = "create-new-contact";

    /**
     * The trailing segment equals changePassword ("change-password"). changePasswordSubmit adds
     * "-submit" to the same word.
     */
    public static final String changePasswordPage="umsapp://view/change-password";
    /**
     * An interface key, not a view name, despite being declared among the routes.
     */
    public static final String contactTag="CONTACT_TAG_CONFIG";// "标签更换"
    public static final String selectFile = "select-file";// 选择文件
    public static final String FILEPATH = "filePath";// 文件路径
    /**
     * The value already carries a "view-" prefix, unlike viewMe or viewContacts, so it cannot be
     * built by prefixing a short name.
     */
    public static final String viewSetting="view-settings";
    public static final String NAVIGATE_TO_HOME="navigateToHome";
    // 跳转指定页面
    public static final String NAVIGATE_TO_SEARCH_RESULT = "navigateToSearchResult";
    //更新IM状态
    public static final String changeImState = "CHANGE_IM_STATE";
    public static final String addExistContact = "add-exist-contact";

    public static final String viewAlert="alert-list";
    public static final String viewCheckUpdate="check-update";
    public static final String viewMe="me";
    public static final String viewContacts="contact";
    public static final String viewWorkbench="workbench";
    public static final String viewUserInfo="user-info";


    /**
     * Same value as VERSION ("version").
     */
    public static final String viewVersion="version";
    public static final String viewRoomList="room-list";
    public static final String timePick="time-pick";
    public static final String datetimePick="datetime-pick";
    //系统拍照
    public static final String TAKE_CAMERA_TYPE = "take_camera_type";
    public static final String Style_Type="styleType";
    public static final String corpListRequest="corp-list-request";
    public static final String meRequest="me-request";
    /**
     * "location" is the final segment of locationDataSend, the route its reply uses.
     */
    public static final String getLocation="location";
    /**
     * The "-request" suffix pattern also appears in corpListRequest, meRequest, userInfoRequest,
     * homeRequest and versionRequest. viewDownloadManager holds the base name "download-manager".
     */
    public static final String downloadManagerRequest="download-manager-request";

    public static final String launchApp="launch-app";
    public static final String userInfoRequest="user-info-request";
    public static final String  remindRequest="alert-list-request";
    public static final String  remindDetailRequest="remind-detail-request";
    public static final String sendSms="send-sms";
    /**
     * Recording starts with "start-sound-record", but its reply, recordAudioDataSend, is named
     * after finishSoundRecord ("finish-sound-record").
     */
    public static final String soundRecord="start-sound-record";
    /**
     * The value matches the final segment of videoRecordDataSend, and the same holds for qrScan
     * with qrScanDataSend.
     */
    public static final String videoRecord="video-record";
    public static final String  previewImages="preview-images";
    public static final String viewShareApp="share-app";
    public static final String qrScan="qr-scan";
    public static final String FONTTYPE="fontType";

    public static final String closeWebView="close-web-view";
    public static final String resetSetting="reset-setting";
    public static final String fileList="file-list";
    public static final String dial="dial";
    /**
     * "pay" pairs with payResultSend, and aliPay ("alipay") pairs with alipayResultSend.
     */
    public static final String pay="pay";
    /**
     * "upload-sound" is the last segment of voiceDataSend.
     */
    public static final String uploadSound="upload-sound";

    /**
     * Same key as contactDetailUrl, so both select CONTACT_DETAIL.
     */
    public static final String getContactInfo = "CONTACT_DETAIL";
    public static final String uploadResourceUrl = "CHAT_MESSAGE_UPLOAD";   //上传资源
    public static final String sendMsgURL = "CHAT_MESSAGE_SEND";
    public static final String sendImageUrl = "CHAT_MESSAGE_SEND_IMAGE";
    public static final String sendVoiceUrl = "CHAT_MESSAGE_SEND_VOICE";
    public static final String sendFileUrl = "CHAT_MESSAGE_SEND_FILE";
    /**
     * Room keys here use the CHART_ROOM prefix while message keys use CHAT_MESSAGE. Each key is
     * matched as a whole string.
     */
    public static final String queryRoomList = "CHART_ROOM_LIST";
    public static final String queryHistoryMessage = "CHAT_MESSAGE_HISTORY";
    public static final String queryUnreadMessage = "CHAT_MESSAGE_UNREAD_LIST";
    public static final String updateJpushStatusUrl="CHAT_MESSAGE_JPUSH_STATUS";
    public static final String queryRecentMessage = "CHAT_MESSAGE_RECENT_LIST";

    /**
     * playSound, stopPlaySound and pausePlaySound are separate command names with no reply route
     * declared here.
     */
    public static final String playSound = "play-sound";
    public static final String stopPlaySound = "stop-play-sound";
    public static final String pausePlaySound = "pause-play-sound";

    //企业接口
    public static final String getCorpList = "CORP_LIST";

    public static final String viewRecommend = "recommend";// 契约页
    public static final String shareQrcodeUrl = "INSTALL_QR"; // 分享二维码地址
    public static final String newShareQrcodeUrl = "INSTALL_QR_NEW";
    //字段  -- 发送推荐二维码链接
    public static final String IS_SOLOCTION_ID="isSoloctionId"; //是否存在Id的状态
    public static final String SPNAME="spName";
    public static final String SPID="spId";

    /**
     * Hyphenated view name with no matching data route here.
     */
    public static final String viewUserQrCode= "user-qrcode";


    /*历史消息*/
    public static final String getGroupMessage="get-group-message";
    //字段
    public static final String RESULTMSG="resultMsg";
    public static final String RESULT_URI="resultUri";


    public static final String  progressBar="progressBar";

    //版本升级
    public static final String commonUpdateURL="APP_UPGRADE"; //版本升级接口
    /**
     * Three upgrade keys exist: APP_UPGRADE here, APP_UPGRADE_UNLOGIN for use before login, and
     * APP_UPGRADE_NEW in appUpgradeURL. Each selects a different interface.
     */
    public static final String appUpgradeUnloginURL = "APP_UPGRADE_UNLOGIN";// 登录之前版本检查接口
    //字段
    public static final String VERSION="version";
    public static final String VERSIONNAME="versionName";
    public static final String UPGRADE_TYPE="upgradeType";// 更新类型

    public static final String logUrl = "APP_LOG";


    public static final String SHOW_TOAST="showToast";
    // 控制联网: 网络相关接口
    public static final String hasNetwork="has-network";
    /*rquest  datasend  */
    public static final String eventDataSend="umsapp://data/events";//事件埋点数据发送
    /**
     * Each picker reply ends with its command name: datePick, timePick and datetimePick give
     * "date-pick", "time-pick" and "datetime-pick".
     */
    public static final String dateDataSend="umsapp://data/date-pick";
    public static final String timeDataSend="umsapp://data/time-pick";
    public static final String dateTimeDataSend="umsapp://data/datetime-pick";
    public static final String photoDataSend="umsapp://data/photo";
    public static final String fileDataSend="umsapp://data/upload-file";
    public static final String fileDeleteDataSend="umsapp://data/file-delete";
    public static final String fileDownloadDataSend="umsapp://data/file-down";
    public static final String voiceDataSend="umsapp://data/upload-sound";
    public static final String qrScanDataSend="umsapp://data/qr-scan";
    public static final String payResultSend="umsapp://data/pay";
    public static final String alipayResultSend="umsapp://data/alipay";
    public static final String shareAppDataSend="umsapp://data/share-app";
    /**
     * The replies from here to headerDataSend follow the data route form. Their last segment
     * mostly repeats a command or view name, for example "version" (viewVersion) and
     * "system-device" (obtainSystemDevice).
     */
    public static final String homeDataSend="umsapp://data/home";
    public static final String recordAudioDataSend="umsapp://data/finish-sound-record";
    public static final String versionAppDataSend="umsapp://data/version";
    public static final String userInfoDataSend="umsapp://data/user-info";
    public static final String deviceDataSend="umsapp://data/system-device";
    public static final String meDataSend="umsapp://data/me";
    /**
     * An action route placed among the data routes. Its middle segment is "action", so code that
     * splits on protocolData would not treat it as a reply.
     */
    public static final String ACTION_REFRESH="umsapp://action/refresh";
    /**
     * "msession" equals session, not "session".
     */
    public static final String sessionDataSend="umsapp://data/msession";
    public static final String workbenchDataSend="umsapp://data/workbench";
    /**
     * "header-detail" equals headerDetail.
     */
    public static final String headerDataSend="umsapp://data/header-detail";

    public static final String hasNetworkDataSend="umsapp://data/has-network";
    public static final String getAppInfoDataSend="umsapp://data/get-app-info";
    public static final String httpGetDataSend="umsapp://data/http-get";
    public static final String netstateDataSend="umsapp://data/netstate";
    public static final String httpPostDataSend="umsapp://data/http-post";
    public static final String titleBarAttrsSend="umsapp://data/get-title-bar-attrs";
    public static final String openGroupChatDataSend="umsapp://data/open-group-chat";
    public static final String getDataCacheSend="umsapp://data/get-data-cache";
    public static final String getUserInfoDataSend="umsapp://data/get-user-info";
    /**
     * Identical to dataSend.
     */
    public static final String avatarDataSend="umsapp://data/load";
    public static final String fileProgressDataSend="umsapp://data/file-progress";
    /**
     * "file-list" equals fileList, and fileProgressDataSend above has no matching command name
     * here.
     */
    public static final String fileListDataSend="umsapp://data/file-list";
    public static final String alertListDataSend="umsapp://data/remind-list";
    public static final String videoRecordDataSend="umsapp://data/video-record";
    /**
     * "shake" equals shake.
     */
    public static final String ShakeDataSend="umsapp://data/shake";
    /**
     * A command name with no reply route declared here.
     */
    public static final String fileOpen="file-open";
    /**
     * Ends with "get-theme-style", which equals getThemeStyle.
     */
    public static final String metadataColorSend="umsapp://data/get-theme-style";
    public static final String getGroupMessageDataSend="umsapp://data/get-group-message";
    /**
     * Equals the last segment of netstateDataSend.
     */
    public static final String netstate="netstate";
    public static final String closeVideoSend="umsapp://data/close-video"; //关闭视频会议
    /**
     * The value is "init-video", while closeVideoSend's route ends in "close-video".
     */
    public static final String initVedio="init-video";
    public static final String locationDataSend="umsapp://data/location";

    /**
     * The meeting keys below use lower snake case, apart from this camelCase one and
     * MEETING_GET_ORGANIZATION.
     */
    public static final String CONTACT_SEARCH_GROUPS_URL="contactSearchGroupsUrl";
    //创建视频会议URL
    public static final String CREATE_MEETING_URL="create_meeting_url";
    public static final String LOGIN_MEETING="login_meeting";
    public static final String MEETING_LIST_URL="meeting_list_url";
    public static final String DELETE_MEETING_URL="delete_meeting_url";

    //视频会议---获取 组织架构
    public static final String MEETING_GET_ORGANIZATION="meetingGetOrganization";


    //视频会议---页面名称
    public static final String MEETING_VIDEO="meeting";

    //视频会议---协议
    public static final String MEETING="umsapp://view/meeting";


    /**
     * "vedio-meeting" differs from MEETING_VIDEO ("meeting"), which is also the final segment of
     * the full route MEETING.
     */
    public static final String VIDEO_MEETING = "vedio-meeting";
    /*webview支付*/

    public static final String ORDERSTR="orderStr";
    public static final String MESSAGE="message";
    public static final String USERID = "userId";
    /**
     * Same value as ORDERSTR ("orderStr").
     */
    public static final String ORDER_STR = "orderStr";
    /**
     * Key "is_toUrl", mixing an underscore with camelCase, stored exactly as written.
     */
    public static final String goUrlFlag = "is_toUrl";
    public static final String aliPay = "alipay";
    public static final String QRTEXT="qrText";

    /**
     * "get-user-info" is the final segment of getUserInfoDataSend.
     */
    public static final String getUserInfo = "get-user-info";

    /**
     * Department keys. The value of subDepartMemberUrl is spelled "DEPART_MENBER" and must be used
     * exactly so.
     */
    public static final String deptList="DEPARTMENT_LIST";
    public static final String subDepartmentUrl="SUB_DEPARTMENT";
    public static final String  subMemberUrl="SUB_MEMBER";
    public static final String subDepartMemberUrl="DEPART_MENBER";

    public static final String DEPTID="deptId";
    public static final String DEPTNAME="deptName";
    public static final String IS_REFRESH="isRefresh";


    /**
     * Interface key used for QR text, separate from qrScan, which is the command name.
     */
    public static final String queryQrTextUrl="APP_QR_SCAN";


    //数据缓存
    public static final String saveDataCache="save-data-cache";
    /**
     * Equals the final segment of getDataCacheSend. saveDataCache has no reply route here.
     */
    public static final String getDataCache="get-data-cache";

    /**
     * Same "-request" pattern as corpListRequest. cancelSoundRecord has no reply route.
     */
    public static final String  homeRequest="home-request";
    public static final String  cancelSoundRecord="cancel-sound-record";
    /*预览图片*/

    public static final String enlargePicture="enlarge-picture";


    /*获取授权码*/
    public static final String getAuthCode="get-auth-code";
    public static final String FULLNAME="fullName";
    public static final String ICON="icon";
    /**
     * The field is named SMSCODE, but the value sent is "vcode".
     */
    public static final String SMSCODE="vcode";
    public static final String MOBILE="mobile";
    public static final String TOTAL="total";
    /**
     * Field keys "horizontalEdgeX" and "verticalEdgeY", matched case-sensitively.
     */
    public static final String HORIZONTALEDGEX="horizontalEdgeX";
    public static final String VERTICALEDGEY="verticalEdgeY";
    public static final String ACTIVE="active";
    public static final String ITEMS="items";
    public static final String CORPID="corpId";
    public static final String HASCORPMESSAGE="hasCorpMessage";
    public static final String ENCRYPTED_PASSWORD="encryptedPassword";
    public static final String HASGETDESK="hasGetDesk";
    public static final String FILL="fill";
    public static final String OPERATE="operate";
    public static final String SORT="sort";
    public static final String REMINDFRG="remindfragment";


    public static final String ID="id";
    public static final String LIST="list";
    public static final String  VALUE="value";
    /**
     * String "1", compared as text, not as a number.
     */
    public static final String  CANCELON="1";

    /*qr-url*/

    public static final String installQrPath="INSTALL_QR_PATH";

    //登录绑定label
    public static final String labelIdList="labelIdList";

    /**
     * Result code 27, distinct from every other code in this class.
     */
    public static final int RESULT_CODE_SEND_FILE=27; //文件传送返回时使用

    public static final String SHADOW="shadow";
    public static final String URLS="urls";
    public static final String BGIMAGE="bgImage";
    public static final String HIDE="hide";
    public static final String TIMESTAMP="timestamp";
    /**
     * MD5_STR is only a key name ("md5Str"); no hashing happens here.
     */
    public static final String MD5_STR="md5Str";
    public static final String DURATION="duration";
    public static final String HEADER="header";
    public static final String BGCOLOR="bgColor";
    public static final String STYLE="style";
    public static final String ICONNORMAL="iconNormal";
    /**
     * Same value as TEXTCOLOR ("textNormalColor").
     */
    public static final String TEXTNOMALCOLOR="textNormalColor";
    public static final String ICONACTIVE="iconActive";
    public static final String TEXTACTIVECOLOR="textActiveColor";
    public static final String FOOTER="footer";
    public static final String CHECK="check";
    public static final String REVOKED="revoked";
    public static final String TEXT="text";
    public static final String ORDER_URI="orderUri";
    public static final String CORP_LIST="corpList";
    public static final String PASSWORD_NEED_UPDATE="passwordNeedUpdate";
    public static final String WATERMARK="watermark";
    public static final String USER_NAME="userName";
    public static final String ACCOUNT="account";
    public static final String ALPHA="alpha";
    //账户信息
    public static final String DOMAIN="domain";
    /**
     * LOGINID, LOGINTYPE and DOMAIN are camelCase account field keys.
     */
    public static final String LOGINID="loginId";
    public static final String LOGINTYPE="loginType";

    //字段
    public static final String ABOUT_CAMERA_PERMISSIONS="about_camera_permissions";
    public static final String ABOUT_LOCATION_PERMISSIONS="about_location_permissions";
    public static final String ACTIONBTNS="actionBtns";
    public static final String ACTIVE_COLLECT="active-collect";
    public static final String ACTIVITY="activity";
    public static final String ADCODE="adCode";
    public static final String AGREEMENT="agreement";
    public static final String ALERTID="alertId";
    public static final String ALERTMSG="alertMsg";
    public static final String ALERTS="alerts";
    /**
     * ALL "A", RECEIVED "R" and SENT "S" are single-letter values compared as whole strings, so
     * "a" in lower case would not match.
     */
    public static final String ALL="A";
    public static final String APPID="appId";
    public static final String APPNAME="appName";
    public static final String AVATAR="avatar";
    public static final String BRIEF="brief";
    public static final String BUSINESS_TYPE="businessType";
    public static final String CACHEDAtA="cacheData";
    public static final String CACHEKEY="cacheKey";
    public static final String CHECK_USER_INFO="check-user-info";
    public static final String CHILDREN_COUNT="children_count";
    public static final String CITY="city";
    public static final String CLICK_COUNT="clickCount";
    public static final String CODE="code";
    /**
     * COLOR_A to COLOR_R hold single lower-case letters used as channel keys.
     */
    public static final String COLOR_A="a";
    public static final String COLOR_B="b";
    public static final String COLOR_G="g";
    public static final String COLOR_R="r";
    public static final String CONDITION_ID="conditionId";
    public static final String CONDITION_URL="conditionUrl";
    public static final String CONFIRMEDMEMBERS="confirmedMembers";
    public static final String CONFIRMPASSEORD="confirmPassword";
    public static final String CONTACTCHANGEFLAG="contactChangeFlag";
    public static final String CONTACTID="contactId";
    public static final String CORPS="corps";
    public static final String COUNTID="countId";
    public static final String COUNTUNCONFIRMED="countUnconfirmed";
    public static final String CUR_CORPID="curCorpId";
    public static final String CUR_PAGE="curPage";
    public static final String DATA_APP_LIST="appDataList";
    public static final String DATA_BIZ_LIST="bizDataList";
    public static final String DATA_EVENT_LIST="eventDataList";
    /**
     * A data route declared among field keys. It is the reply form of HTTP_POST_JSON.
     */
    public static final String DATA_HTTP_POST_JSON="umsapp://data/http-post-json";
    public static final String DATA_UMS_SDK_LIST="umsSdkDataList";
    public static final String DATEALERT="dateAlert";
    public static final String DESCR="descr";
    public static final String DLDLENGTH="dldlength";
    /**
     * The value sent is "dowloadUrl". Renaming the Java field leaves the key unchanged, while
     * editing the value changes what is read or written.
     */
    public static final String DOWN_LOAD_URL="dowloadUrl";
    public static final String EMAIL="email";
    public static final String ERRMSG="errmsg";
    public static final String EVENTNAME="eventName";
    public static final String EVENTVALUE="eventValue";
    public static final String EXT="ext";
    public static final String FALSE="false";
    /**
     * Same situation: the value is "fileDowloadState" and is matched exactly.
     */
    public static final String FILEDOWNLOADSTATE="fileDowloadState";
    public static final String FILEFORMAT="format";
    public static final String FILEGW_URL="filegw_url";
    public static final String FROM="from";
    public static final String GENDER="gender";
    public static final String GET_STEP="getStep";
    /**
     * The route ends in camelCase "getStep", equal to GET_STEP, unlike the hyphenated routes
     * elsewhere.
     */
    public static final String GET_STEP_DATA_SEND="umsapp://data/getStep";
    public static final String GROUP_ID="groupId";
    public static final String HAS_AUTH_CREATE_VYMEET="hasAuthCreateVymeet";
    public static final String HOME_PAGE="homepage";
    public static final String IMAGE_LIST="imageList";
    public static final String IMAGE_PREVIEW_DATA="ImagePreviewData";
    public static final String INCREMENT_FLAG="incrementFlag";
    public static final String INDEX="index";
    public static final String INSTALLED="installed";
    public static final String INTEGRAL="integral";
    public static final String ISLOGIN="isLogin";
    public static final String JPUSHLOGINREQUIRED="jpushLoginRequired";
    public static final String JSON="json";
    public static final String LIMIT="limit";
    public static final String LOCATIONRATE="locationUploadRate";
    public static final String LOCATIONSTARTTIME="locationUploadStartTime";
    public static final String LOCATIONSTOPTIME="locationUploadEndTime";
    /**
     * LOCATIONX and LOCATIONY hold "x" and "y".
     */
    public static final String LOCATIONX="x";
    public static final String LOCATIONY="y";
    public static final String MAX_RECORD_DURATION="max_record_duration";
    public static final String MEMBERS="members";
    public static final String MESSAGEID="messageId";
    public static final String MESSAGES="messages";
    public static final String MSG_POP_ID="msgPopId";
    /**
     * Value "msgIDs" with upper-case IDs.
     */
    public static final String MsgIDs="msgIDs";
    public static final String NAME="name";
    public static final String NOTE="note";
    public static final String OPTBTN="optBtn";
    public static final String ORDER_ID="orderId";
    public static final String PAGE="page";
    public static final String PAGESIZE="pageSize";
    public static final String PAGE_COUNT="pageCount";
    public static final String PARENTID="parentId";
    public static final String PARENT_ORG_ID="parentOrgId";
    public static final String PASSWORD="password";
    public static final String PATCH_ID="patchId";
    public static final String PERCENT="percent";
    public static final String PERMISSION="permission";
    public static final String PICLOCALPATH="picLocalPath";
    public static final String PICTURELIST="picture_list";
    public static final String PICURL="picUrl";
    public static final String PID="pId";
    public static final String PINYIN="pinyin";
    public static final String POSITION="position";
    public static final String PRIVACY_AGREEMENT="PrivacyAgreement";
    public static final String PROCESS="process";
    public static final String PROGRESS="progress";
    public static final String RECEIVED="R";
    public static final String RECEIVERS="receivers";
    /**
     * RELEASENOTE and RELEASE_NOTE both hold "releaseNote".
     */
    public static final String RELEASENOTE="releaseNote";
    public static final String RELEASE_NOTE="releaseNote";
    public static final String ROOMID="roomId";
    public static final String ROOMS="rooms";
    public static final String ROOMTYPE="roomType";
    public static final String ROTATE="rotate";
    public static final String SEARCH_KEY="searchKey";
    public static final String SEARCH_VALUE="searchValue";
    public static final String SENDERICON="senderIcon";
    public static final String SENT="S";
    public static final String SENTTIME="sentTime";
    public static final String SERVER="server";
    /**
     * Same value as TITLE.
     */
    public static final String SHARETITLE="title";
    public static final String SHARE_MESSAGE="share-message";
    public static final String STARTALERTID="startAlertId";
    public static final String STATE="state";
    public static final String STATUS="status";
    public static final String TAG_TYPE="tagType";
    public static final String TARGET_APP_KEY="targetAppKey";
    public static final String TARGET_ID="targetId";
    public static final String TEXTCOLOR="textNormalColor";
    public static final String THEME="theme";
    public static final String THEMEID="themeId";
    /**
     * THUMIMAGE and THUM_IMAGE both hold "thumImage".
     */
    public static final String THUMIMAGE="thumImage";
    public static final String THUM_IMAGE="thumImage";
    public static final String TITLE="title";
    public static final String TOKEN="token";
    public static final String TOPPED="topped";
    public static final String TOTALLENGTH="totalLength";
    public static final String TRUE="true";
    public static final String UNCONFIRMEDMEMBERS="unconfirmedMembers";
    public static final String UNIQUE_CODE="uniqueCode";
    /**
     * Value "numMembers".
     */
    public static final String UNMMEMBERS="numMembers";
    public static final String UNREAD="unread";
    public static final String UNRECEIVEDMEMBERS="unreceivedMembers";
    public static final String URL="url";
    public static final String USER_COUNT="user_count";
    /**
     * A charset name accepted by Charset.forName and by String constructors taking a charset name.
     */
    public static final String UTF_8="UTF-8";
    public static final String VERIFYCODE="verifyCode";
    public static final String VOFFSET="voffset";
    /**
     * WEBPAGEURL and WEB_PAGE_URL both hold "webpageUrl".
     */
    public static final String WEBPAGEURL="webpageUrl";
    public static final String WEB_PAGE_URL="webpageUrl";
    /**
     * Follows the "-request" pattern with "workbench-request". The matching reply is
     * workbenchDataSend.
     */
    public static final String WorkRequest="workbench-request";

    //接口标识
    public static final String addRoomMemberURL="CHART_ROOM_ADD_MEMBER";
    public static final String appUpgradeURL="APP_UPGRADE_NEW";
    public static final String cancelRoomSilentUrl="CHART_ROOM_UNSET_SILENT";
    public static final String confirmRemindUrl="ALERT_CONFIRM";
    public static final String contactDetailUrl="CONTACT_DETAIL";
    public static final String contactSearchUrl="CONTACT_SEARCH";
    public static final String createRoomURL="CHART_ROOM_CREATE";
    public static final String delRoomMemberURL="CHART_ROOM_REMOVE_MEMBER";
    public static final String delRoomURL="CHART_ROOM_DELELE";
    public static final String editGroupNameURL="CHART_ROOM_RENAME";
    public static final String getBizRoomInfo="BIZ_ROOM_GET";
    public static final String getContactInfoExt="CONTACT_DETAIL_EXT";
    /**
     * getRemidDetailUrl and getRemindListUrl use the ALERT_ prefix, like confirmRemindUrl and
     * revokeRemindUrl.
     */
    public static final String getRemidDetailUrl="ALERT_GET";
    public static final String getRemindListUrl="ALERT_LIST";
    public static final String getRoomInfo="CHART_ROOM_GET";
    public static final String hideBizRoomUrl="BIZ_ROOM_HIDE";
    public static final String hideRemindUrl="ALERT_HIDE";
    public static final String hideRoomURL="CHART_ROOM_HIDE";
    public static final String locationSetUrl="APP_PICK_LOCATION";
    public static final String queryBizHistoryMessage="BIZ_MESSAGE_HISTORY";
    public static final String queryBizMsgList="BIZ_ROOM_LIST";
    public static final String queryBizRecentMessage="BIZ_MESSAGE_RECENT_LIST";
    public static final String revokeRemindUrl="ALERT_CANCEL";
    public static final String sendReminUrl="ALERT_SEND";
    public static final String setRoomSilentUrl="CHART_ROOM_SET_SILENT";
    public static final String setRoomTopURL="CHART_ROOM_SET_TOP";
    /**
     * Its value pairs by name with the field key PATCH_ID ("patchId") and THEMEID.
     */
    public static final String themePatch="THEME_PATCH";
    public static final String unsetRoomTopURL="CHART_ROOM_UNSET_TOP";
    /**
     * USER_UPDATE_PASSWORD is a separate key from USER_RESET_PASSWORD, which resetPwdURL and
     * registerURL hold.
     */
    public static final String updatePassowrd="USER_UPDATE_PASSWORD";
    public static final String uploadFileUrl="APP_UPLOAD_FILE";
    /**
     * BUSINESS_LIST and BUSINESS_GROUPED_LIST are distinct keys.
     */
    public static final String workBenchAllUrl="BUSINESS_LIST";
    public static final String workBenchUrl="BUSINESS_GROUPED_LIST";

    //协议标识
    public static final String actionStartLocate="umsapp://action/start-locate";
    public static final String bizAppMore="biz-app-list";
    public static final String changeCorp="change-corp";
    public static final String datePick="date-pick";
    public static final String enterCorp="enter-corp";
    public static final String finishSoundRecord="finish-sound-record";
    public static final String fontSizeSet="font-size";
    public static final String getAppInfo="get-app-info";
    public static final String getThemeStyle="get-theme-style";
    public static final String getTitleBarAttrs="get-title-bar-attrs";
    public static final String headerDetail="header-detail";
    /**
     * "load" is the last segment of dataSend and avatarDataSend.
     */
    public static final String load="load";
    public static final String logout="logout";
    /**
     * "system-device" is the final segment of deviceDataSend.
     */
    public static final String obtainSystemDevice="system-device";
    public static final String offsetSecond="offsetSecond";
    public static final String openGroupChat="open-group-chat";
    public static final String pauseSoundRecord="pause-sound-record";
    public static final String removeSoundRecord="remove-sound-record";
    public static final String requestSmsCode="request-sms-code";
    /**
     * Value "msession", matching sessionDataSend.
     */
    public static final String session="msession";
    public static final String shake="shake";
    public static final String startLocate="start-locate";
    public static final String verifySmsCode="verify-sms-code";
    public static final String versionRequest="version-request";
    /**
     * viewGuide and viewRemindDetail have no full route declared here.
     */
    public static final String viewDownloadManager="download-manager";
    public static final String viewGuide="guide";
    public static final String viewRemindDetail="remind-detail";

    //对象存储
    public static final String bucketName="lgb-oss";
    /**
     * The value ends with a slash, so appending a path that starts with one produces a double
     * slash.
     */
    public static final String endpoint="oss.customer.example/";

    //数据采集
    public static final String dataCollectUnCompressUrl="http://mobile-portal.app-vendor.example/api/collection-data-uncompress";



}
