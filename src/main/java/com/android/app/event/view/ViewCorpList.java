package com.android.app.event.view;

import android.content.Context;

import com.android.custom.MyManager;

/**
 * 企业选择页: corp-list.html. When the login opened it (pref "enterdetail" = "LoginActivity") the
 * page is told so by the param enterdetail, and the mark is cleared.
 */
public class ViewCorpList extends BaseView {

    public ViewCorpList(String viewString, Context context) {
        super(viewString, context);
    }

    @Override
    public void render() {
        String enterdetail = MyManager.getMyPreference().read("enterdetail", "");
        if (!"".equals(enterdetail)) {
            MyManager.getMyPreference().write("enterdetail", "");
            viewString = addParms(viewString, "enterdetail=" + enterdetail);
        }
        super.render();
    }
}
