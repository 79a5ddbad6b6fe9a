/*
 * Launches RoleAddActivity with an Intent extra named "RoleAddActivity" that is itself a Bundle
 * holding an int under that same key. The four methods differ in that int (2, 1 or 0), in what
 * starts the activity and in whether a result is requested.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solbevio.btcontrol.account.role.RoleAddActivity;

public class RoleAddActivityUtils {

    /**
     * Both result-returning launches pass 2. requestCode comes back with the result so the caller
     * can tell this launch apart.
     */
    public static void startActivityFormResultFromActivity(Activity activity, int requestCode) {

        Intent intent=new Intent(activity, RoleAddActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("RoleAddActivity",2);
        intent.putExtra("RoleAddActivity",bundle);
        activity.startActivityForResult(intent,requestCode);

    }
    /**
     * Builds the Intent from the host activity but starts it through the fragment, so the result
     * reaches the fragment's onActivityResult. The fragment must be attached, or getActivity()
     * returns null.
     */
    public static void startActivityFormResultFromFragment(Fragment fragment, int requestCode) {

        Intent intent=new Intent(fragment.getActivity(), RoleAddActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("RoleAddActivity",2);
        intent.putExtra("RoleAddActivity",bundle);
        fragment.startActivityForResult(intent,requestCode);

    }
    public static void startActivityFromActiviy(Activity activity) {
        Intent intent=new Intent(activity, RoleAddActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("RoleAddActivity",1);
        intent.putExtra("RoleAddActivity",bundle);
        activity.startActivity(intent);
    }

    public static void startActivityFromRegisterActiviy(Activity activity) {
        Intent intent=new Intent(activity, RoleAddActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("RoleAddActivity",0);
        intent.putExtra("RoleAddActivity",bundle);
        activity.startActivity(intent);


    }



}
