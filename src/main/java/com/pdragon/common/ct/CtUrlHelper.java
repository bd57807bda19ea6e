package com.pdragon.common.ct;

import com.pdragon.common.UserApp;

public class CtUrlHelper {

    /** The app's resource id of that type ("string", "drawable"...) and name, or -1 when there is none. */
    public static int getIdByName(String type, String name) {
        UserApp app = UserApp.curApp();
        int id = app.getResources().getIdentifier(name, type, app.getPackageName());
        return id == 0 ? -1 : id;
    }
}
