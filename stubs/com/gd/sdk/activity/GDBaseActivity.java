/*
 * Stand-in for the publisher SDK's base screen (the SDK can't be had here): it sets the layout
 * named after the class (GdWebPayActivity: gd_web_pay_activity), when there is one, and fills each
 * View field of the subclass from the view whose id has the field's name.
 */
package com.gd.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.gd.sdk.dto.GDData;
import com.gd.sdk.util.GDView;

import java.lang.reflect.Field;
import java.util.Locale;

public abstract class GDBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getClass().getSimpleName().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
        int layout = getResources().getIdentifier(name, "layout", getPackageName());
        if (layout == 0) {
            return;
        }
        setContentView(layout);
        for (Field field : getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            View view = findViewById(getResources().getIdentifier(field.getName(), "id", getPackageName()));
            field.setAccessible(true);
            try {
                field.set(this, view);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (field.isAnnotationPresent(GDView.class)) {
                view.setOnClickListener(this);
            }
        }
    }

    public abstract void onHttpError(int what, GDData o);

    public abstract void onHttpSuccess(int what, GDData o);
}
