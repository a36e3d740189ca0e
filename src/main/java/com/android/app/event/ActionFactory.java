/*
 * Maps the target part of an action protocol string to the BaseAction subclass that carries it
 * out. EventFactory calls instanceAction once a string's name is action. The method parses the
 * string with BasicProtocol just to read the target, then picks a class by exact match on that
 * text. Each constructor gets the original protocol string and the Context, and only some also get
 * the caller's value object, which the rest never see. A target with no case gets a plain
 * BaseAction, so an object comes back for every parsed target, and EventProcessor later renders
 * it.
 */
package com.android.app.event;

import android.content.Context;

import com.android.app.event.action.ActionAddExistContact;
import com.android.app.event.action.ActionAudioPause;
import com.android.app.event.action.ActionAudioPlay;
import com.android.app.event.action.ActionAudioStop;
import com.android.app.event.action.ActionChangePasswordSubmit;
import com.android.app.event.action.ActionClearCache;
import com.android.app.event.action.ActionCloseWebView;
import com.android.app.event.action.ActionCreateNewContact;
import com.android.app.event.action.ActionDatePick;
import com.android.app.event.action.ActionDateTimePick;
import com.android.app.event.action.ActionDelDownloadFile;
import com.android.app.event.action.ActionDeleteFile;
import com.android.app.event.action.ActionDial;
import com.android.app.event.action.ActionDownloadFile;
import com.android.app.event.action.ActionEmail;
import com.android.app.event.action.ActionEnlargePicture;
import com.android.app.event.action.ActionEnterCorp;
import com.android.app.event.action.ActionFileList;
import com.android.app.event.action.ActionGetAppInfo;
import com.android.app.event.action.ActionGetAuthCode;
import com.android.app.event.action.ActionGetDataCache;
import com.android.app.event.action.ActionGetGroupMessage;
import com.android.app.event.action.ActionGetLocation;
import com.android.app.event.action.ActionGetPermissions;
import com.android.app.event.action.ActionGetThemeStyle;
import com.android.app.event.action.ActionGetTitleBarAttrs;
import com.android.app.event.action.ActionGetUserInfo;
import com.android.app.event.action.ActionHasNetwork;
import com.android.app.event.action.ActionHeaderDetail;
import com.android.app.event.action.ActionHttpGet;
import com.android.app.event.action.ActionHttpPost;
import com.android.app.event.action.ActionHttpPostJson;
import com.android.app.event.action.ActionLaunchApp;
import com.android.app.event.action.ActionLogin;
import com.android.app.event.action.ActionLogout;
import com.android.app.event.action.ActionNetstate;
import com.android.app.event.action.ActionObtainSystemDevice;
import com.android.app.event.action.ActionOpenFile;
import com.android.app.event.action.ActionOpenGroupChat;
import com.android.app.event.action.ActionPhotoSelect;
import com.android.app.event.action.ActionPreviewImages;
import com.android.app.event.action.ActionQrScan;
import com.android.app.event.action.ActionRecordCancel;
import com.android.app.event.action.ActionRecordFinish;
import com.android.app.event.action.ActionRecordPause;
import com.android.app.event.action.ActionRecordRemove;
import com.android.app.event.action.ActionRecordStart;
import com.android.app.event.action.ActionRecordUpload;
import com.android.app.event.action.ActionRegister;
import com.android.app.event.action.ActionRequestSMSCode;
import com.android.app.event.action.ActionResetSetting;
import com.android.app.event.action.ActionSaveDataCache;
import com.android.app.event.action.ActionSaveMember;
import com.android.app.event.action.ActionSelectBottomMenu;
import com.android.app.event.action.ActionSelectFile;
import com.android.app.event.action.ActionSendSms;
import com.android.app.event.action.ActionSession;
import com.android.app.event.action.ActionShake;
import com.android.app.event.action.ActionShareApp;
import com.android.app.event.action.ActionShareMessage;
import com.android.app.event.action.ActionStartLocate;
import com.android.app.event.action.ActionTimePick;
import com.android.app.event.action.ActionTodayStepCounter;
import com.android.app.event.action.ActionUploadAvatar;
import com.android.app.event.action.ActionUploadFile;
import com.android.app.event.action.ActionVerifySMSCode;
import com.android.app.event.action.ActionVersion;
import com.android.app.event.action.ActionVideoPlay;
import com.android.app.event.action.ActionVideoRecord;
import com.android.app.event.action.ActionViewSetting;
import com.android.app.event.action.BaseAction;

/**
 * Action 类的工厂类
 *
 */
public class ActionFactory {
    /**
     * 根据 {@param protocolTarget} 来实例化对应的协议处理(Action)
     * @param protocol 执行的协议所包含的内容
     * @param context context 上下文
     * @return 正确实例化的{@link BaseAction}的子类
     */
    public static BaseAction instanceAction(String protocol, Object value, Context context){
        // Every branch below assigns action, the default included, so it is always set by the
        // return.
        BaseAction action;
        // The parsed object is not passed on; the constructors below receive the raw protocol
        // string, so none of them is handed this object's params map.
        BasicProtocol basicProtocol = new BasicProtocol(protocol);
        String protocolTarget = basicProtocol.getTarget();
        // Matching is exact and case-sensitive, so Login, or login with a trailing space, misses
        // every case. A switch on a String throws NullPointerException for a null target. That
        // cannot happen for strings EventFactory routes here, because it calls this only after
        // BasicProtocol found the name action, and BasicProtocol sets target whenever it sets the
        // name.
        switch (protocolTarget){
            case "photo":
                action = new ActionPhotoSelect(protocol, context);break;
            case "login":
                action = new ActionLogin(protocol, context);break;
            case "qr-scan":
                action = new ActionQrScan(protocol, context);break;
            case "logout":
                action = new ActionLogout(protocol, context);break;
            case "get-auth-code":
                action = new ActionGetAuthCode(protocol, context);break;
            case "upload-avatar":
                action = new ActionUploadAvatar(protocol, context);break;
            case "upload-file":
                action = new ActionUploadFile(protocol, context);break;
            // These seven targets, from file-down through file-list, receive value as a third
            // argument; elsewhere only view-settings and preview-images get it, and every other
            // action is built without it.
            case "file-down":
                action = new ActionDownloadFile(protocol, context, value);break;
            case "file-delete":
                action = new ActionDeleteFile(protocol, context, value);break;
            case "file-open":
                action = new ActionOpenFile(protocol, context, value);break;
            case "has-network":
                action = new ActionHasNetwork(protocol, context, value);break;
            case "netstate":
                action = new ActionNetstate(protocol, context, value);break;
            case "header-detail":
                action = new ActionHeaderDetail(protocol, context, value);break;
            case "file-list":
                action = new ActionFileList(protocol, context, value);break;
            // Both targets fall through to the same ActionEnterCorp, and the only thing that
            // differs between the two calls is the protocol string the class receives.
            case "enter-corp":
            case "change-corp":
                action = new ActionEnterCorp(protocol, context);break;
            case "share-message":
                action = new ActionShareMessage(protocol, context);break;
            case "location":
                action = new ActionGetLocation(protocol,context);break;
            case "shake":
                action = new ActionShake(protocol, context);break;
            case "date-pick":
                action = new ActionDatePick(protocol, context);break;
            case "time-pick":
                action = new ActionTimePick(protocol, context);break;
            case "datetime-pick":
                action = new ActionDateTimePick(protocol, context);break;
            // Each sound-record step, from start through upload, builds a new, separate object
            // from its own protocol string; this factory holds no state linking one step to the
            // next.
            case "start-sound-record":
                action = new ActionRecordStart(protocol, context);break;
            case "pause-sound-record":
                action = new ActionRecordPause(protocol, context);break;
            case "cancel-sound-record":
                action = new ActionRecordCancel(protocol, context);break;
            case "finish-sound-record":
                action = new ActionRecordFinish(protocol, context);break;
            case "remove-sound-record":
                action = new ActionRecordRemove(protocol, context);break;
            case "upload-sound":
                action = new ActionRecordUpload(protocol, context);break;
            case "play-sound":
                action = new ActionAudioPlay(protocol, context);break;
            case "pause-play-sound":
                action = new ActionAudioPause(protocol, context);break;
            case "stop-play-sound":
                action = new ActionAudioStop(protocol, context);break;
            case "send-sms":
                action = new ActionSendSms(protocol, context);break;
            case "dial":
                action = new ActionDial(protocol, context);break;
            case "email":
                action = new ActionEmail(protocol, context);break;
            case "save-member":
                action = new ActionSaveMember(protocol, context);break;
            case "request-sms-code":
                action = new ActionRequestSMSCode(protocol, context);break;
            case "verify-sms-code":
                action = new ActionVerifySMSCode(protocol, context);break;
            case "register":
                action = new ActionRegister(protocol, context);break;
            case "clear-cache":
                action = new ActionClearCache(protocol, context);break;
            case "reset-setting":
                action = new ActionResetSetting(protocol, context);break;
            case "enlarge-picture":
                action = new ActionEnlargePicture(protocol, context);break;
            case "start-locate":
                action = new ActionStartLocate(protocol, context);break;
            case "change-password-submit":
                action = new ActionChangePasswordSubmit(protocol, context);break;
            // The argument order differs here: view-settings passes value before context, unlike
            // the file targets above and preview-images below, which pass it last.
            case "view-settings":
                action = new ActionViewSetting(protocol, value, context);break;
            case "init-video":
                action = new ActionVideoPlay(protocol, context);break;
            case "system-device":
                action = new ActionObtainSystemDevice(protocol, context);break;
            case "del-download-file":
                action = new ActionDelDownloadFile(protocol, context);break;
            case "msession":
                action = new ActionSession(protocol, context);break;
            case "create-new-contact":
                action = new ActionCreateNewContact(protocol,context);break;
            case "add-exist-contact":
                action = new ActionAddExistContact(protocol,context);break;
            case "get-theme-style":
                action = new ActionGetThemeStyle(protocol,context);break;
            case "close-web-view":
                action = new ActionCloseWebView(protocol,context);break;
            case "http-post":
                action = new ActionHttpPost(protocol,context);break;
            case "http-post-json":
                action = new ActionHttpPostJson(protocol,context);break;
            case "http-get":
                action = new ActionHttpGet(protocol,context);break;
            case "get-title-bar-attrs":
                action = new ActionGetTitleBarAttrs(protocol,context);break;
            case "share-app":
                action = new ActionShareApp(protocol,context);break;
            case "save-data-cache":
                action = new ActionSaveDataCache(protocol,context);break;
            case "get-data-cache":
                action = new ActionGetDataCache(protocol,context);break;
            case "open-group-chat":
                action = new ActionOpenGroupChat(protocol, context);break;
            case "get-group-message":
                action = new ActionGetGroupMessage(protocol, context);break;
            case "select-bottom-menu":
                action = new ActionSelectBottomMenu(protocol, context);break;
            // version and check-update are aliases that build the same ActionVersion.
            case "version":
            case "check-update":
                action = new ActionVersion(protocol, context);break;
            case "get-app-info":
                action = new ActionGetAppInfo(protocol, context);break;
            case "get-user-info":
                action = new ActionGetUserInfo(protocol, context);break;
            case "launch-app":
                action = new ActionLaunchApp(protocol, context);break;
            case "video-record":
                action = new ActionVideoRecord(protocol, context);break;
            case "preview-images":
                action = new ActionPreviewImages(protocol, context, value); break;
            case "select-file":
                action = new ActionSelectFile(protocol, context); break;
            // Targets are matched as written, so getStep must arrive in camel case and
            // get_permissions with an underscore; get-step or get-permissions would fall to the
            // default.
            case "getStep":
                action = new ActionTodayStepCounter(protocol,context); break;
            case "get_permissions":
                action = new ActionGetPermissions(protocol,context);break;
            // Any unmatched target, misspelled or unknown, still yields an action: a plain
            // BaseAction built from the same string, so this method never hands back null.
            default:
                action = new BaseAction(protocol, context);break;
        }

        // EventFactory returns this object to EventProcessor, which queues it and calls render on
        // the main thread later rather than here.
        return action;
    }
}
