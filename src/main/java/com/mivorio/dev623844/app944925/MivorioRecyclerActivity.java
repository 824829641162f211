/*
 * onCreate builds the base screen, then fills its RecyclerView: the saved display mode picks a
 * one-column list or a grid, and an adapter turns each relative class name into a component
 * labelled from the manifest. Each holder remembers its component, so a tap starts that activity
 * through Navigation.
 */
package com.mivorio.dev623844.app944925;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the screens named by getActivityClasses(), each under its label in the
 * manifest, as a list or a grid as DisplaySettings says; tapping one opens it.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, since it sets the content view that holds the recycler.
        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        // Only mode 0 gives a list; 1, or any other stored value, gets ColumnGridLayoutManager
        // with a span count of 2.
        if (DisplaySettings.getDisplayMode(this) == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        }
        recyclerView.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    @Override
    protected final void setupLayout() {
        // Final, so every subclass uses recycler_main, which must contain R.id.recycler.
        setContentView(R.layout.recycler_main);
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<ScreenHolder> {

        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScreenHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dashboard_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(ScreenHolder holder, int position) {
            // The listed names are relative to the package.
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this,
                    getPackageName() + "." + classNames[position]);
            holder.component = component;
            try {
                final PackageManager pm = getPackageManager();
                holder.title.setText(pm.getActivityInfo(component, 0).loadLabel(pm));
            } catch (PackageManager.NameNotFoundException e) {
                holder.title.setText(classNames[position]);
            }
        }
    }

    private final class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView title;
        /**
         * Set on every bind, since holders are reused for other positions.
         */
        ComponentName component;

        ScreenHolder(View itemView) {
            super(itemView);
            // The entry layout's root must itself be a TextView, or this cast fails.
            title = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Navigation.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
        }
    }
}
