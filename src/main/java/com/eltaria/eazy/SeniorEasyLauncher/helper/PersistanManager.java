/*
 * Stores the launcher's contact list and user settings in the app's default SharedPreferences, all
 * through static methods. The contact list is kept as one JSON array string under "contacts".
 * getContacts parses it with Gson, and addContact and deleteContact read the whole list, change
 * it, and write it all back through saveContacts. Each setting has a getter that supplies a
 * default when its key was never written and a setter that writes that one key. Every write uses
 * commit, so the value is on disk when the setter returns.
 */
package com.eltaria.eazy.SeniorEasyLauncher.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class PersistanManager {

    /**
     * Each method that touches preferences reassigns this before using it, so it only holds the
     * instance fetched most recently.
     */
    static SharedPreferences pref = null;

    /**
     * All reads and writes below go through here, so every key shares the app-wide default
     * preferences file for the given context.
     */
    private static SharedPreferences getCache(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Serialises the whole list with Gson and replaces the stored string outright; an empty list
     * is stored as "[]".
     */
    public static void saveContacts(Context context, ArrayList<Contact> contacts)
    {
        Gson gson = new Gson();
        String json = gson.toJson(contacts);
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("contacts", json);
        editor.commit();
    }

    /**
     * Returns false and stores nothing when the stored list cannot be parsed (getContacts gives
     * null); otherwise it appends at the end and rewrites the full list.
     */
    public static Boolean addContact(Contact contact, Context context)
    {
        ArrayList<Contact> contacts = getContacts(context);

        if (contacts != null)
        {
            contacts.add(contact);
            saveContacts(context, contacts);

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Rebuilds the list from the stored JSON on each call, so the returned list is a new object
     * and changing it stores nothing until it is passed to saveContacts.
     */
    public static ArrayList<Contact> getContacts(Context context)
    {
        pref = PersistanManager.getCache(context);

        ArrayList<Contact> contactList = new ArrayList<Contact>();
        String contactsString = pref.getString("contacts", "");

        // A missing key (default "") or a one-character string counts as no contacts: "[]" is
        // written back and an empty list is returned. A stored "[]" has length 2, so it goes
        // through the parser instead and also yields an empty list.
        if (contactsString.length() < 2)
        {
            saveContacts(context, contactList);
            return contactList;
        }

        try{
            JsonArray jsonArray = new JsonParser().parse(contactsString).getAsJsonArray();
            Gson gson = new Gson();

            for (JsonElement element : jsonArray) {
                // Each array element is converted to a Contact separately with Gson.
                Contact contact = gson.fromJson(element, Contact.class);
                contactList.add(contact);
            }

            return contactList;
        }
        catch(Exception e)
        {
            // Any failure, such as text that is not a JSON array, returns null rather than an
            // empty list, so callers must check for null as addContact and deleteContact do.
            return null;
        }
    }

    /**
     * Removes the key entirely, so the next getContacts call sees the "" default and writes "[]"
     * back.
     */
    public static void wipeContacts(Context context)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove("contacts");
        editor.commit();
    }

    /**
     * position must be a valid index into the stored list, because ArrayList.remove(int) throws
     * IndexOutOfBoundsException otherwise; later contacts shift down one place. Returns false
     * without any change when the stored list cannot be parsed.
     */
    public static Boolean deleteContact(Context context, int position)
    {
        ArrayList<Contact> contacts = getContacts(context);

        if (contacts != null)
        {
            contacts.remove(position);
            saveContacts(context, contacts);
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Defaults to "picture" until saveContactDisplayOption has run.
     */
    public static String getContactDisplayOption(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getString("ContactDisplayOption", "picture");
    }

    public static void saveContactDisplayOption(Context context, String option)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ContactDisplayOption", option);
        editor.commit();
    }

    /**
     * Returns -1 when no count has been saved yet.
     */
    public static int getNoOfContactPicsOption(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getInt("NoOfContactsOption", -1);
    }

    public static void saveNoOfContactPicsOption(Context context, int option)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("NoOfContactsOption", option);
        editor.commit();
    }

    /**
     * Kept under a different key from the picture count, and likewise -1 until saved.
     */
    public static int getNoOfContactNamesOption(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getInt("NoOfContactsOptionNames", -1);
    }

    public static void saveNoOfContactNamesOption(Context context, int option)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("NoOfContactsOptionNames", option);
        editor.commit();
    }

    /**
     * Returns an empty string until a theme has been saved.
     */
    public static String getContactsTheme(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getString("ContactsTheme", "");
    }

    public static void saveContactsTheme(Context context, String theme)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("ContactsTheme", theme);
        editor.commit();
    }

    /**
     * Returns an empty string until a language has been saved.
     */
    public static String getLanguage(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getString("Language", "");
    }

    public static void saveLanguage(Context context, String language)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Language", language);
        editor.commit();
    }
    /**
     * Vocalization, vibration and the "ls" flag below all default to off.
     */
    public static Boolean isVocalizationEnabled(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getBoolean("vocalization", false);
    }

    public static void setVocalizationState(Context context, Boolean isEnabled)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("vocalization", isEnabled);
        editor.commit();
    }


    public static Boolean isVibrationEnabled(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getBoolean("vibration", false);
    }

    public static void setVibrationState(Context context, Boolean isEnabled)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("vibration", isEnabled);
        editor.commit();
    }

    public static Boolean isLSEnabled(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getBoolean("ls", false);
    }

    public static void setLSState(Context context, Boolean isEnabled)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("ls", isEnabled);
        editor.commit();
    }

    /**
     * Defaults to true, so a fresh install reports a first launch until finishWelcomeSteps stores
     * false.
     */
    public static Boolean isFirstLaunch(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getBoolean("isFirst", true);
    }

    /**
     * Writes the given value under the same "isFirst" key, so passing true would make
     * isFirstLaunch report a first launch again.
     */
    public static void finishWelcomeSteps(Context context, Boolean value)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isFirst", value);
        editor.commit();
    }

    /**
     * Unlike the other switches, SMS defaults to on.
     */
    public static Boolean isSMSEnabled(Context context)
    {
        pref = PersistanManager.getCache(context);
        return pref.getBoolean("sms", true);
    }

    public static void setSMSState(Context context, Boolean isEnabled)
    {
        pref = PersistanManager.getCache(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("sms", isEnabled);
        editor.commit();
    }
}
