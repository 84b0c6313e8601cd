/*
 * Backs the editable contact list, where each row shows a name, a picture, a drag handle and a
 * delete button. The adapter works on the very ArrayList it was given. onItemMove swaps entries
 * and saves the whole list through PersistanManager. Delete removes the contact from storage
 * first, and from the list only if that succeeds, then asks the EditContactsUpdater to refresh.
 * The ItemTouchHelperViewHolder callbacks highlight a row while it is being dragged.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Adapters;

import android.content.Context;
import android.graphics.Color;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltaria.eazy.SeniorEasyLauncher.Listeners.EditContactsUpdater;
import com.eltaria.eazy.SeniorEasyLauncher.Listeners.OnStartDragListener;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;
import com.eltaria.eazy.SeniorEasyLauncher.R;
import com.eltaria.eazy.SeniorEasyLauncher.helper.ItemTouchHelperAdapter;
import com.eltaria.eazy.SeniorEasyLauncher.helper.ItemTouchHelperViewHolder;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;
import java.util.Collections;

public class EditContactsAdapter extends RecyclerView.Adapter<EditContactsAdapter.ContactsVH> implements ItemTouchHelperAdapter {
  public ArrayList<Contact> contacts;
  private final OnStartDragListener mDragStartListener;
  Context ctx;
  EditContactsUpdater uiHandler;
  public EditContactsAdapter(ArrayList<Contact> contacts,
                             OnStartDragListener dragStartListener,
                             EditContactsUpdater uiUpdater, Context ctx) {
    this.contacts = contacts;
    this.ctx = ctx;
    this.mDragStartListener = dragStartListener;
    this.uiHandler = uiUpdater;
  }

  @Override
  public ContactsVH onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.edit_contacts_list_item, parent, false);
    return new ContactsVH(v);
  }

  @Override
  public void onBindViewHolder(final ContactsVH holder, int position) {

    Contact contact = contacts.get(position);
    holder.name.setText(contact.getFname() + " " + contact.getLname());
    // A null or empty picture falls back to the placeholder drawable. dontAnimate skips Glide's
    // load transition so recycled rows don't fade in.
    if(contact.getDp() == null || contact.getDp().isEmpty()){
       Glide.with(ctx)
              .load(R.drawable.dp_placeholder)
              .dontAnimate()
              .into(holder.dp);
    }else {
      Glide.with(ctx)
              .load(contact.getDp())
              .dontAnimate()
              .into(holder.dp);
    }

    // Start a drag whenever the handle view is touched
    holder.handle.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
          mDragStartListener.onStartDrag(holder);
        }
        // Returning false leaves the touch event unconsumed. The drag is started only through
        // onStartDrag on ACTION_DOWN.
        return false;
      }
    });
    holder.bottomDivider.setVisibility(View.VISIBLE);
  }

  @Override
  public int getItemCount() {
    return contacts.size();
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    try {
      // The swap is shown with notifyItemMoved, and the whole list is then saved after each move,
      // so stored order follows the screen. Any exception, such as an index out of range, returns
      // false to report that the move did not happen.
      Collections.swap(contacts, fromPosition, toPosition);
      notifyItemMoved(fromPosition, toPosition);
      PersistanManager.saveContacts(ctx, contacts);
      return true;
    }catch (Exception e){
      e.printStackTrace();
      return false;
    }
  }

  @Override
  public void onItemDismiss(int position) {
  }

  public class ContactsVH extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
    TextView name;
    CircularImageView dp;
    ImageView handle, delete_btn;
    FrameLayout bottomDivider;
    public ContactsVH(View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.name);
      dp = itemView.findViewById(R.id.dp);
      handle = itemView.findViewById(R.id.handle);
      delete_btn = itemView.findViewById(R.id.delete_contact);
      bottomDivider = itemView.findViewById(R.id.bottom_divider);
      delete_btn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          int position = getAdapterPosition();
          // -1 while the list is re-laid out, e.g. on a quick second tap after a delete.
          if (position == RecyclerView.NO_POSITION)
            return;
          // deleteContact is given the adapter position, so stored order must match this list.
          // onItemMove keeps them aligned by saving after every swap.
          boolean isdeleted = PersistanManager.deleteContact(ctx, position);
          if(isdeleted){
            contacts.remove(position);
            // notifyDataSetChanged rebinds every row, which also refreshes the positions of the
            // rows after the removed one.
            notifyDataSetChanged();
            uiHandler.updateUI();
            Toast.makeText(ctx, ctx.getString(R.string.contact_deleted_msg), Toast.LENGTH_SHORT).show();
          }
        }
      });
    }

    @Override
    public void onItemSelected() {
      // Light grey marks the row while it is selected for dragging. onItemClear resets it to
      // white.
      itemView.setBackgroundColor(Color.LTGRAY);
    }

    @Override
    public void onItemClear() {
      itemView.setBackgroundColor(Color.WHITE);
    }
  }
}
