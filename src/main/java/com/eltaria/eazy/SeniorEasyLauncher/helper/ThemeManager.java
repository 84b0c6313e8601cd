/*
 * Turns a theme name into a pair of color values in two steps. First, getColorPreference matches
 * the name, ignoring case, against seven fixed English/French pairs such as "Yellow/Black" or
 * "Jaune/Noir" and returns the matching theme string resource. Then getColors compares that string
 * with the same seven resources and loads two colors from the app resources. For example,
 * "jaune/noir" yields the theme_yb string, so colors[0] becomes bright_yellow and colors[1]
 * becomes black.
 */
package com.eltaria.eazy.SeniorEasyLauncher.helper;

import android.content.Context;
import androidx.core.content.res.ResourcesCompat;

import com.eltaria.eazy.SeniorEasyLauncher.R;

public class ThemeManager {

    /**
     * Returns a new two-element array. If the preference matches none of the seven resource
     * strings, both entries stay 0, the default value of a new int array. theme must not be null,
     * because getColorPreference calls equalsIgnoreCase on it.
     */
    public static int[] getColors(String theme, Context context)
    {
        int[] colors = new int[2];
        String colorPreference = getColorPreference(context, theme);

        // Branches are tested in order and the first match wins; each one loads its colors without
        // a Resources.Theme, as the null argument specifies.
        if (colorPreference.equalsIgnoreCase(context.getString(R.string.theme_bw)))
        {
            colors[0] = ResourcesCompat.getColor(context.getResources(), R.color.black, null);
            colors[1] = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
        }
        else if (colorPreference.equalsIgnoreCase(context.getString(R.string.theme_wb)))
        {
            colors[0] = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
            colors[1] = ResourcesCompat.getColor(context.getResources(), R.color.black, null);
        }
        else if(colorPreference.equalsIgnoreCase(context.getString(R.string.theme_yb)))
        {
            colors[0] = ResourcesCompat.getColor(context.getResources(), R.color.bright_yellow, null);
            colors[1] = ResourcesCompat.getColor(context.getResources(), R.color.black, null);
        }
        else if (colorPreference.equalsIgnoreCase(context.getString(R.string.theme_blw)))
        {
            colors[0] = ResourcesCompat.getColor(context.getResources(), R.color.blue, null);
            colors[1] = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
        }
        else if (colorPreference.equalsIgnoreCase(context.getString(R.string.theme_vw)))
        {
            colors[0] = ResourcesCompat.getColor(context.getResources(), R.color.violate, null);
            colors[1] = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
        }
        else if (colorPreference.equalsIgnoreCase(context.getString(R.string.theme_gw)))
        {
            colors[0] = ResourcesCompat.getColor(context.getResources(), R.color.green, null);
            colors[1] = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
        }
        else if (colorPreference.equalsIgnoreCase(context.getString(R.string.theme_brw)))
        {
            colors[0] = ResourcesCompat.getColor(context.getResources(), R.color.brown, null);
            colors[1] = ResourcesCompat.getColor(context.getResources(), R.color.white, null);
        }

        return colors;
    }

    /**
     * Matching is done against literal text rather than string resources, so adding a theme or a
     * language needs a new branch here as well as in getColors. Any name outside these fourteen
     * returns an empty string.
     */
    public static String getColorPreference(Context context, String theme)
    {
        if (theme.equalsIgnoreCase("Black/White") || theme.equalsIgnoreCase("Noir/Blanc"))
        {
            return context.getString(R.string.theme_bw);
        }
        else if (theme.equalsIgnoreCase("White/Black") || theme.equalsIgnoreCase("Blanc/Noir"))
        {
            return context.getString(R.string.theme_wb);
        }
        else if (theme.equalsIgnoreCase("Yellow/Black") || theme.equalsIgnoreCase("Jaune/Noir"))
        {
            return context.getString(R.string.theme_yb);
        }
        else if (theme.equalsIgnoreCase("Blue/White") || theme.equalsIgnoreCase("Bleu/Blanc"))
        {
            return context.getString(R.string.theme_blw);
        }
        else if (theme.equalsIgnoreCase("Violate/White") || theme.equalsIgnoreCase("Violet/Blanc"))
        {
            return context.getString(R.string.theme_vw);
        }
        else if (theme.equalsIgnoreCase("Green/White") || theme.equalsIgnoreCase("Vert/Blanc"))
        {
            return context.getString(R.string.theme_gw);
        }
        else if (theme.equalsIgnoreCase("Brown/White") || theme.equalsIgnoreCase("Marron/Blanc"))
        {
            return context.getString(R.string.theme_brw);
        }
        else
        {
            return "";
        }
    }
}
