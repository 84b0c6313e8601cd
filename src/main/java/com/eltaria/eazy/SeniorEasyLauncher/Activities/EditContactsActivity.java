/*
 * Lists the saved contacts for editing. It loads them on a background thread behind a
 * non-cancelable progress dialog and shows them in a RecyclerView that supports drag reordering
 * through ItemTouchHelper. The adapter shares the same contacts list object, and each load refills
 * that list in place. handleUI switches between the empty-state container1 and the list
 * container2, and the adapter can trigger this again through updateUI. The list reloads in
 * onRestart, and the bottom button leads to display settings or, in the welcome flow, to
 * OptionsActivity.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltaria.eazy.SeniorEasyLauncher.Adapters.EditContactsAdapter;
import com.eltaria.eazy.SeniorEasyLauncher.Listeners.EditContactsUpdater;
import com.eltaria.eazy.SeniorEasyLauncher.Listeners.OnStartDragListener;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;
import com.eltaria.eazy.SeniorEasyLauncher.R;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;
import com.eltaria.eazy.SeniorEasyLauncher.helper.SimpleItemTouchHelperCallback;

import java.util.ArrayList;

public class EditContactsActivity extends BaseActivity implements OnStartDragListener , EditContactsUpdater {
    /**
     * Handed to the adapter once, so it is cleared and refilled rather than reassigned; otherwise
     * the adapter would keep showing the old list.
     */
    ArrayList<Contact> contacts = new ArrayList<>();
    EditContactsAdapter adapter;
    RecyclerView recyclerView;
    private RelativeLayout container1,container2;
    private FrameLayout topDivier;
    ProgressDialog prg ;
    /**
     * Created along with the adapter on the first completed load. Drags that the adapter starts
     * through onStartDrag go through it.
     */
    private ItemTouchHelper mItemTouchHelper;
    AppCompatButton bottomBtn ;
    private Boolean isWelcomeStep = false;


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_contacts);
        prg = new ProgressDialog(this);
        prg.setTitle(getString(R.string.add_contacts_dialoag_saving_title));
        prg.setMessage(getString(R.string.add_contacts_dialog_msg));
        prg.setCancelable(false);
        prg.setIndeterminate(true);
        recyclerView = findViewById(R.id.edit_contacts_rv);


        // set Toolbar
        Toolbar toolbar = findViewById(R.id.tool_bar);
        TextView toolbarTitleTv = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitleTv.setText("Contacts");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.abc_ic_ab_back_material, null);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


        bottomBtn = findViewById(R.id.setting_or_next_btn);
        isWelcomeStep = getIntent().getBooleanExtra("isWelcome",false);
        container1 = findViewById(R.id.container1);
        container2 = findViewById(R.id.container2);
        topDivier = findViewById(R.id.top_divider);

        // Sets the visibility before any contacts are loaded. handleUI replaces it once the first
        // load finishes.
        if (isWelcomeStep ){
            isWelcomeStep = true;
             bottomBtn.setText(getString(R.string.next_step_lbl));
            container1.setVisibility(View.VISIBLE);
        }
        else{
            bottomBtn.setText(getString(R.string.display_setting_lbl));
            container2.setVisibility(View.VISIBLE);
        }

        new ContactsLoader().execute();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    public void goToAddContact(View view) {
        startActivity(new Intent(this, AddContactsActivity.class));
    }



    /**
     * Outside setup this opens display settings. In the welcome flow it forwards to
     * OptionsActivity with the flag, so the setup sequence continues.
     */
    public void onBottomBtnClick(View view) {
        if (!isWelcomeStep)
            startActivity( new Intent ( EditContactsActivity.this, DisplaySettingsActivity.class));
        else{
            Intent i = new Intent (this,OptionsActivity.class);
            i.putExtra("isWelcome",true);
            startActivity(i);
        }
    }

    @Override
    protected void onRestart() {
        // Reloads whenever the activity comes back from being stopped, for example after the
        // screen opened by goToAddContact, so contacts saved meanwhile appear.
        new ContactsLoader().execute();
        super.onRestart();
    }

    @Override
    public void updateUI() {
        handleUI();
    }



    private void handleUI() {

        if (!contacts.isEmpty()){
            container1.setVisibility(View.GONE);
            container2.setVisibility(View.VISIBLE);
            topDivier.setVisibility(View.VISIBLE);
        }
        else{
            container1.setVisibility(View.VISIBLE);
            container2.setVisibility(View.GONE);
            topDivier.setVisibility(View.GONE);

        }
    }

    private class ContactsLoader extends AsyncTask<Void, Void, ArrayList<Contact>> {

        @Override
        protected void onPreExecute() {
            prg.show();
        }

        @Override
        protected ArrayList<Contact> doInBackground(Void... voids) {
            // Runs on a worker thread, so it only reads storage and leaves every list and view
            // change to onPostExecute.
            return PersistanManager.getContacts(EditContactsActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> loaded) {
            // Fills the same list object the adapter holds, on the main thread, so
            // notifyDataSetChanged is enough on later loads.
            contacts.clear();
            contacts.addAll(loaded);
            handleUI();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new EditContactsAdapter(contacts, EditContactsActivity.this, EditContactsActivity.this, EditContactsActivity.this);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(EditContactsActivity.this));

                // The callback wraps the adapter, so gestures the helper detects are reported to
                // the adapter.
                ItemTouchHelper.Callback callback =
                        new SimpleItemTouchHelperCallback(adapter);
                mItemTouchHelper = new ItemTouchHelper(callback);
                mItemTouchHelper.attachToRecyclerView(recyclerView);
            }
            prg.dismiss();
        }
    }

}
