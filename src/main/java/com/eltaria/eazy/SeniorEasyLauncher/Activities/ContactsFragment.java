/*
 * Shows saved contacts as a grid of tiles, either as uppercase name labels or as photos, and
 * passes a tapped contact on for calling. newInstance packs the display option, tile count and
 * theme into the arguments. onCreate reads them back and onCreateView chooses a layout from them.
 * onViewCreated then loads the stored contacts and fills the tiles in list order. Each filled tile
 * holds its Contact as its view tag and uses this fragment as its click listener, so onClick can
 * read the contact back and give it to the handler set through setTTSHandler.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.eltaria.eazy.SeniorEasyLauncher.Listeners.ttsTriggerHandler;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;
import com.eltaria.eazy.SeniorEasyLauncher.R;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;
import com.eltaria.eazy.SeniorEasyLauncher.helper.ThemeManager;

import java.util.ArrayList;

public class ContactsFragment extends Fragment implements View.OnClickListener{


    private static final String DISPLAY_OPTION = "displayOption";
    private static final String NO_OF_CONTACTS = "noOfContacts";
    private static final String THEME = "theme";
    /**
     * Compared with "name" ignoring case: a match gives name tiles, and any other non-null value
     * gives photo tiles.
     */
    private String displayType;
    /**
     * Number of tile slots in the layout, not the number of stored contacts; the stored list may
     * be shorter.
     */
    private Integer noOfContacts;
    private String theme;
    private ArrayList<Contact> contacts;
    /**
     * Kept from onViewCreated so setName and setPic can look up tiles without a view being passed
     * in.
     */
    private View rootView;
    private ttsTriggerHandler handler;
    private ImageView dp;

    /**
     * The values go into the arguments Bundle rather than fields because Android re-creates
     * fragments with their arguments but not their fields. The fragment should be built here so
     * that displayType is non-null when onCreateView compares it.
     */
    public static ContactsFragment newInstance(String displayOption,Integer noOfContacts,String theme) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putString(DISPLAY_OPTION, displayOption);
        args.putInt(NO_OF_CONTACTS,noOfContacts);
        args.putString(THEME, theme);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Must be called before any tile is tapped, since onClick calls the handler without checking
     * for null.
     */
    public void setTTSHandler(ttsTriggerHandler handler)
    {
        this.handler = handler;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so a fragment created without arguments keeps
        // noOfContacts null, but arguments without the count give 0.
        if (getArguments() != null) {
            displayType = getArguments().getString(DISPLAY_OPTION);
            noOfContacts = getArguments().getInt(NO_OF_CONTACTS);
            theme = getArguments().getString(THEME);

        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        int layoutID = displayType.equalsIgnoreCase("name")?initContactNamesUI():initContactPicsUI();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutID,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Contacts are read from storage each time the view is created, so edits made elsewhere
        // show up when the fragment is rebuilt.
        contacts = PersistanManager.getContacts(getContext());
        rootView = view;
        // With no stored contacts, the tiles keep whatever the layout gives them and no listeners
        // are attached.
        if(contacts.size() == 0)
        {
            return;
        }
        if(displayType.equalsIgnoreCase("name"))
        {
            populateContactNames(view);
        }
        else
        {
            populateContactsPics(view);
        }
    }

    /**
     * Fills name tiles in list order, stopping early when fewer contacts are stored than there are
     * slots. For example, with noOfContacts 4 and 2 stored contacts, slots 1 and 2 get names and
     * slots 3 and 4 are left as inflated. Index 0 is read without a size check because
     * onViewCreated has already returned for an empty list.
     */
    private void populateContactNames(View view)
    {
        // By the way setName uses them, colors[0] is the tile background and colors[1] is the text
        // colour.
        int [] colors = ThemeManager.getColors(theme,getContext());
        if(noOfContacts == 1)
        {
            setName(R.id.contact_name_1, contacts.get(0),colors);
        }
        else if(noOfContacts == 2)
        {
            setName(R.id.contact_name_1, contacts.get(0),colors);
            if (contacts.size() >= 2) {
                setName(R.id.contact_name_2, contacts.get(1),colors);
            }
        }
        else if(noOfContacts == 3)
        {
            setName(R.id.contact_name_1, contacts.get(0),colors);
            if (contacts.size() >= 2) {
                setName(R.id.contact_name_2, contacts.get(1),colors);
            }
            if (contacts.size() >= 3) {
                setName(R.id.contact_name_3, contacts.get(2),colors);
            }

        }
        else if(noOfContacts == 4)
        {
            setName(R.id.contact_name_1, contacts.get(0),colors);
            if (contacts.size() >= 2) {
                setName(R.id.contact_name_2, contacts.get(1),colors);
            }
            if (contacts.size() >= 3) {
                setName(R.id.contact_name_3, contacts.get(2),colors);
            }
            if (contacts.size() >= 4) {
                setName(R.id.contact_name_4, contacts.get(3),colors);
            }

        }

        else if(noOfContacts==6)
        {
            setName(R.id.contact_name_1, contacts.get(0),colors);
            if (contacts.size() >= 2) {
                setName(R.id.contact_name_2, contacts.get(1),colors);
            }
            if (contacts.size() >= 3) {
                setName(R.id.contact_name_3, contacts.get(2),colors);
            }
            if (contacts.size() >= 4) {
                setName(R.id.contact_name_4, contacts.get(3),colors);
            }
            if (contacts.size() >= 5) {
                setName(R.id.contact_name_5, contacts.get(4),colors);
            }
            if (contacts.size() >= 6) {
                setName(R.id.contact_name_6, contacts.get(5),colors);
            }
        }

        else if(noOfContacts==8)
        {
            setName(R.id.contact_name_1, contacts.get(0),colors);
            if (contacts.size() >= 2) {
                setName(R.id.contact_name_2, contacts.get(1),colors);
            }
            if (contacts.size() >= 3) {
                setName(R.id.contact_name_3, contacts.get(2),colors);
            }
            if (contacts.size() >= 4) {
                setName(R.id.contact_name_4, contacts.get(3),colors);
            }
            if (contacts.size() >= 5) {
                setName(R.id.contact_name_5, contacts.get(4),colors);
            }
            if (contacts.size() >= 6) {
                setName(R.id.contact_name_6, contacts.get(5),colors);
            }
            if (contacts.size() >= 7) {
                setName(R.id.contact_name_7, contacts.get(6),colors);
            }
            if (contacts.size() >= 8) {
                setName(R.id.contact_name_8, contacts.get(7),colors);
            }
        }
        else if(noOfContacts == 12)
        {
            setName(R.id.contact_name_1, contacts.get(0),colors);
            if (contacts.size() >= 2) {
                setName(R.id.contact_name_2, contacts.get(1),colors);
            }
            if (contacts.size() >= 3) {
                setName(R.id.contact_name_3, contacts.get(2),colors);
            }
            if (contacts.size() >= 4) {
                setName(R.id.contact_name_4, contacts.get(3),colors);
            }
            if (contacts.size() >= 5) {
                setName(R.id.contact_name_5, contacts.get(4),colors);
            }
            if (contacts.size() >= 6) {
                setName(R.id.contact_name_6, contacts.get(5),colors);
            }
            if (contacts.size() >= 7) {
                setName(R.id.contact_name_7, contacts.get(6),colors);
            }
            if (contacts.size() >= 8) {
                setName(R.id.contact_name_8, contacts.get(7),colors);
            }
            if (contacts.size() >= 9) {
                setName(R.id.contact_name_9, contacts.get(8),colors);
            }
            if (contacts.size() >= 10) {
                setName(R.id.contact_name_10, contacts.get(9),colors);
            }
            if (contacts.size() >= 11) {
                setName(R.id.contact_name_11, contacts.get(10),colors);
            }
            if (contacts.size() >= 12) {
                setName(R.id.contact_name_12, contacts.get(11),colors);
            }
        }

    }



    /**
     * Makes the tile visible, so a layout can hide unused slots and only the filled ones appear.
     */
    private void  setName(int resourceId,Contact contact, int[] colors)
    {
        TextView textView = rootView.findViewById(resourceId);
        textView.setVisibility(View.VISIBLE);
        // toUpperCase uses the device's default locale.
        textView.setText(contact.getFname().toUpperCase());
        textView.setTextColor(colors[1]);
        // The theme pair of black text on a white background gets a bordered drawable instead of a
        // tint. Every other pair tints the existing background with colors[0] using SRC_ATOP,
        // which keeps the drawable's shape and alpha.
        if(colors[1] == ResourcesCompat.getColor(getContext().getResources(),R.color.black, null) && colors[0] == ResourcesCompat.getColor(getContext().getResources(),R.color.white, null))
        {
            textView.setBackgroundResource(R.drawable.rounded_shape_with_border);
        }
        else
        textView.getBackground().setColorFilter(colors[0],PorterDuff.Mode.SRC_ATOP);
        textView.setOnClickListener(this);
        // The tag is what onClick reads back, so it must be the Contact itself.
        textView.setTag(contact);
    }

    /**
     * Loads the contact's picture into the tile with Glide. Glide shows the placeholder until the
     * image arrives, and dontAnimate turns off the fade-in.
     */
    private void setPic(int resourceId,Contact contact)
    {
        ImageView phoneCall = rootView.findViewById(resourceId);
        Glide.with(getContext())
                .load(contact.getDp())
                .placeholder(R.drawable.dp_placeholder)
                .dontAnimate()
                .into(phoneCall);
        phoneCall.setTag(contact);
        phoneCall.setOnClickListener(this);
    }

    private void populateContactsPics(View view){

        // The one-tile layout uses the id contact_dp, while the larger layouts number their tiles
        // from contact_dp1.
        if(noOfContacts == 1)
        {
            setPic(R.id.contact_dp,contacts.get(0));
        }
        else if(noOfContacts == 2)
        {
            setPic(R.id.contact_dp1,contacts.get(0));
            if(contacts.size()>=2)
            setPic(R.id.contact_dp2, contacts.get(1));

        }
        else if(noOfContacts == 3 || noOfContacts == 4)
        {
            setPic(R.id.contact_dp1,contacts.get(0));
            if(contacts.size()>=2)
                setPic(R.id.contact_dp2, contacts.get(1));
            if(contacts.size()>=3)
                setPic(R.id.contact_dp3, contacts.get(2));
            if(contacts.size()>=4)
                setPic(R.id.contact_dp4, contacts.get(3));

        }
        else if(noOfContacts == 6)
        {
            setPic(R.id.contact_dp1,contacts.get(0));
            if(contacts.size()>=2)
                setPic(R.id.contact_dp2,contacts.get(1));
            if(contacts.size()>=3)
                setPic(R.id.contact_dp3, contacts.get(2));
            if(contacts.size()>=4)
                setPic(R.id.contact_dp4, contacts.get(3));
            if(contacts.size()>=5)
                setPic(R.id.contact_dp5, contacts.get(4));
            if(contacts.size()>=6)
                setPic(R.id.contact_dp6, contacts.get(5));
        }

    }
    /**
     * Maps the tile count to a photo layout: 1, 2, 3 or 4, and 6 each have a layout, with 3 and 4
     * sharing one. Any other count returns 0.
     */
    private int initContactPicsUI()
    {
        if(noOfContacts == 1)
        {
            return R.layout.contact_pics_fragment1;
        }
        else if(noOfContacts == 2)
        {
            return R.layout.contact_pics_fragment2;
        }
        else if(noOfContacts == 3 || noOfContacts == 4)
        {
            return R.layout.contact_pics_fragment4;
        }
        else if(noOfContacts == 6)
        {
            return R.layout.contact_pics_fragment6;
        }
        return 0;
    }

    /**
     * Exact layouts for 1 to 4; otherwise counts round up to the next available grid. For example,
     * 5 gives the six-tile layout, 7 the eight-tile layout, and 9 or more the twelve-tile layout.
     * Counts of 0 or below also fall into the six-tile case.
     */
    private int initContactNamesUI() {
        if(noOfContacts == 1)
        {
            return R.layout.contact_names_fragment1;
        }
        else if(noOfContacts == 2)
        {
            return R.layout.contact_names_fragment2;
        }
        else if(noOfContacts == 3)
        {
            return R.layout.contact_names_fragment3;
        }
        else if(noOfContacts == 4)
        {
            return R.layout.contact_names_fragment4;
        }

        else if(noOfContacts <= 6)
        {
            return R.layout.contact_names_fragment6;
        }
        else if(noOfContacts <= 8)
        {
            return R.layout.contact_names_fragment8;
        }
        return R.layout.contact_names_fragment12;
    }

    @Override
    public void onClick(View v) {
        // Only tiles filled by setName or setPic have this listener, so the tag here is always a
        // Contact.
        Contact contact = (Contact)v.getTag();
        handler.HandleCall(contact);
    }

}
