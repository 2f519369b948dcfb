/*
 * Shows toast messages through one shared Toast. A new message replaces the text of the one on
 * screen instead of queuing another toast behind it.
 */
package com.pritedor.mall.utils;

import android.widget.Toast;

import com.pritedor.mall.Application;

public class ToastUtils {

    private static Toast toast;

    public static void showToast(String message){
        // Null messages are ignored, with no toast shown.
        if(null == message) return;
        showToast(message,Toast.LENGTH_SHORT);
    }

    public static void showToast(String message, int duration){
        if(null == message) return;
        if(toast == null){
            // The toast is created once, with the application context and the first caller's
            // duration. Reuse only changes the text, so later duration arguments have no effect.
            toast = Toast.makeText(Application.sharedInstance,message,duration);
        }else{
            toast.setText(message);
        }
        toast.show();
    }

}
