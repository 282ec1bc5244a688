/*
 * Shows a list of ArticleItem rows, each one text view holding the item's URL, and passes the
 * tapped item to the listener given at construction. The adapter keeps the caller's list by
 * reference, so a caller that refills that list and then calls notifyDataSetChanged sees the new
 * rows.
 */
package com.example.arjunaapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder> {

    public interface OnItemClickListener {
        void onClick(ArticleItem item);
    }

    private final List<ArticleItem> list;
    private final OnItemClickListener listener;

    public ArticleAdapter(List<ArticleItem> list, OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_url, parent, false);
        return new ArticleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        ArticleItem item = list.get(position);
        holder.tvUrl.setText(item.getUrlArticle());

        // The click listener is set again on every bind because rows are recycled. The lambda
        // captures the item for this position, and a null listener makes the tap do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    static class ArticleViewHolder extends RecyclerView.ViewHolder {
        TextView tvUrl;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUrl = itemView.findViewById(R.id.tvUrl);
        }
    }
}
