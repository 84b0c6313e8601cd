/*
 * Builds a context whose resources resolve in a chosen language by copying the base configuration,
 * setting its locale and wrapping the resulting configuration context.
 */
package com.eltaria.eazy.SeniorEasyLauncher.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context so that its resources use the given language.
 */
public class CustomContextWrapper extends ContextWrapper {

    public CustomContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper changeLang(Context context, String lang_code)
    {
        // Copied so the source context's configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(lang_code));
        return new CustomContextWrapper(context.createConfigurationContext(configuration));
    }
}
