package com.eltaria.eazy.SeniorEasyLauncher.Model;

/**
 * A saved contact. PersistanManager stores it with Gson under these field names; dp is a path or
 * URI of the picture, empty or null when there is none.
 */
public class Contact {
    private String fname;
    private String lname;
    private String phone;
    private String dp;

    /**
     * The order is first name, last name, phone, picture. The tests pass "" as the picture for
     * contacts without one.
     */
    public Contact(String fname, String lname, String phone, String dp)
    {
        this.fname = fname;
        this.lname = lname;
        this.phone = phone;
        this.dp = dp;
    }

    public String getFname() { return fname; }

    public String getLname() { return lname; }

    public String getPhone() { return phone; }

    public String getDp() { return dp; }
}
