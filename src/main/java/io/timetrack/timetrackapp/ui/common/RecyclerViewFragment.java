/*
 * Base fragment for vertical lists. onCreateView inflates a shared layout holding one
 * RecyclerView, asks the subclass for an adapter through createAdapter and attaches it with a
 * vertical LinearLayoutManager.
 */
package io.timetrack.timetrackapp.ui.common;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.timetrack.timetrackapp.R;

public abstract class RecyclerViewFragment<A extends RecyclerView.Adapter<?>> extends Fragment {

    protected RecyclerView recyclerView;
    private A adapter;

    public RecyclerViewFragment() {
    }

    public abstract int getViewLayout();

    public abstract A createAdapter();

    /**
     * Null until onCreateView has run; each view creation replaces it with the adapter
     * createAdapter returns.
     */
    public A getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.includes_recycler_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter = createAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.scrollToPosition(0);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(getAdapter());
        return view;
    }
}
