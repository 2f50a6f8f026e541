// Stands in for the shimmer library's ShimmerRecyclerView (com.cooltechworks.views.shimmer), which is
// served nowhere here. The placeholder rows are shown still, without the shimmer animation.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can show placeholder rows (the demo layout, demo-child-count times) in
 * place of its adapter while data loads. The adapter set while placeholders show waits until
 * hideShimmerAdapter.
 */
public class ShimmerRecyclerView extends RecyclerView {
    private Adapter actualAdapter;
    private int demoLayout;
    private int demoChildCount = 10;
    private boolean shimmerShown;

    private final Adapter<ViewHolder> shimmerAdapter = new Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(demoLayout, parent, false);
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return demoChildCount;
        }
    };

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDemoLayoutReference(int layoutId) {
        demoLayout = layoutId;
    }

    public void setDemoChildCount(int count) {
        demoChildCount = count;
        shimmerAdapter.notifyDataSetChanged();
    }

    public void showShimmerAdapter() {
        shimmerShown = true;
        super.setAdapter(shimmerAdapter);
    }

    public void hideShimmerAdapter() {
        shimmerShown = false;
        super.setAdapter(actualAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (!shimmerShown) {
            super.setAdapter(adapter);
        }
    }

    /** The adapter given to setAdapter, whether or not placeholders show. */
    public Adapter getActualAdapter() {
        return actualAdapter;
    }
}
