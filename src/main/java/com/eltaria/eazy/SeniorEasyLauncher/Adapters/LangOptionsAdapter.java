/*
 * Lists the language labels it is given and puts a check icon on the current one. The stored
 * language code is read once in the constructor, with "en" used when it is empty, and mapped to a
 * label at bind time. A tap passes the row's label, not a code, to the LanguageOptionHandler.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.eazy.SeniorEasyLauncher.Listeners.LanguageOptionHandler;
import com.eltaria.eazy.SeniorEasyLauncher.R;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;

import java.util.List;

public class LangOptionsAdapter extends RecyclerView.Adapter<LangOptionsAdapter.OptionsVH> {

    private List<String> options;
    private LanguageOptionHandler handler;
    private Context ctx;
    private String selectedLanguage;

    public LangOptionsAdapter(
            List<String> options,
            LanguageOptionHandler handler,
            Context ctx
    ) {
        this.options = options;
        this.ctx = ctx;
        this.handler = handler;
        selectedLanguage = PersistanManager.getLanguage(ctx);

        // Defaulting to "en" means a fresh install shows English as checked, which matches the
        // label OptionsActivity shows for an empty code.
        if(selectedLanguage.isEmpty()){
            selectedLanguage = "en";
        }
    }

    @Override
    public OptionsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.string_list_item, parent, false);
        return new OptionsVH(v);
    }

    @Override
    public void onBindViewHolder(final OptionsVH holder, int position) {


        // The code "en" becomes "English" and "fr" becomes "Français". Any other code is kept as
        // it is, so "de" matches no row and nothing is checked.
        String lang = selectedLanguage;
        if(lang.equals("en")){
            lang = "English";
        }else if(lang.equals("fr")){
            lang = "Français";
        }

        // Each bind sets the icon either way, so a recycled holder never keeps a stale check.
        if(lang.equalsIgnoreCase(options.get(position))){
            holder.selectedIcon.setVisibility(View.VISIBLE);
        }else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        holder.title.setText(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class OptionsVH extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView lockIcon, selectedIcon;

        public OptionsVH(View view) {
            super(view);
            title = view.findViewById(R.id.name_lbl);
            selectedIcon = view.findViewById(R.id.selected_icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    handler.onHandleLanguageOption(options.get(getAdapterPosition()));
                }
            });
        }
    }
}
