/*
 * Lists contact display options in a RecyclerView, one row per ContactDisplayOption labelled with
 * its value. Each row is drawn in one of three states: selected (check icon, black text), locked
 * (lock icon, grey text) or plain. A tap on an unlocked row passes the option's value to the
 * ContactDisplayOptionHandler, and a tap on a locked row only shows the promo message.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltaria.eazy.SeniorEasyLauncher.Listeners.ContactDisplayOptionHandler;
import com.eltaria.eazy.SeniorEasyLauncher.Model.ContactDisplayOption;
import com.eltaria.eazy.SeniorEasyLauncher.R;

import java.util.List;

public class ContactsDisplayOptionsAdapter extends RecyclerView.Adapter<ContactsDisplayOptionsAdapter.OptionsVH> {

    private List<ContactDisplayOption> options;
    private ContactDisplayOptionHandler handler;
    private Context ctx;

    public ContactsDisplayOptionsAdapter(
            List<ContactDisplayOption> options,
            ContactDisplayOptionHandler handler,
            Context ctx
    ) {
        this.options = options;
        this.ctx = ctx;
        this.handler = handler;
    }

    @Override
    public OptionsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contacts_options_list_item, parent, false);
        return new OptionsVH(v);
    }

    @Override
    public void onBindViewHolder(final OptionsVH holder, int position) {

        ContactDisplayOption option = options.get(position);

        // Selected is tested before locked, so an option that is both is drawn as selected. Every
        // branch sets both icons and the colour, because a recycled holder keeps the previous
        // row's state.
        if (option.isSelected()) {
            holder.lockIcon.setVisibility(View.GONE);
            holder.selectedIcon.setVisibility(View.VISIBLE);
            holder.count.setTextColor(ctx.getResources().getColor(R.color.black));
        } else if (option.isLocked()) {
            holder.selectedIcon.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.VISIBLE);
            holder.count.setTextColor(ctx.getResources().getColor(R.color.grey));
        } else {
            holder.lockIcon.setVisibility(View.GONE);
            holder.selectedIcon.setVisibility(View.GONE);
            holder.count.setTextColor(ctx.getResources().getColor(R.color.black));
        }

        // The value is shown through toString(), so a null value would throw NullPointerException
        // here.
        holder.count.setText(option.getValue().toString());
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class OptionsVH extends RecyclerView.ViewHolder {

        public TextView count;
        public ImageView lockIcon, selectedIcon;

        public OptionsVH(View view) {
            super(view);
            count = view.findViewById(R.id.option_lbl);
            lockIcon = view.findViewById(R.id.lock_icon);
            selectedIcon = view.findViewById(R.id.selected_icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return NO_POSITION (-1) during layout changes;
                    // such a tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // The option is read at tap time using the current adapter position, not the
                    // position it was bound at.
                    ContactDisplayOption option =
                            options.get(getAdapterPosition());

                    // Only isLocked decides the outcome, so a locked option still shows the promo
                    // toast even while it is drawn as selected.
                    if (!option.isLocked()) {
                        handler.onHandleOption(option.getValue());
                    } else {
                        Toast.makeText(ctx,
                                ctx.getString(R.string.promo_msg_text), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }
}
