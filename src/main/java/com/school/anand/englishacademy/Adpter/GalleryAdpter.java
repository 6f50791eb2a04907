/*
 * Shows gallery albums as rows with a title, the description text (placed in the date view) and up
 * to three thumbnails. When there are four or more thumbnails, an overlay with a "+n" counter
 * covers the third one. Tapping a thumbnail copies the album's images and title into static
 * Constant fields and opens GalleryImgViewActivity with the tapped index 0, 1 or 2. Tapping the
 * overlay also copies the thumbnails and opens GalleryDataViewActivity. The click handlers mostly
 * read Constant.galleryList by row position, so that list has to hold the same albums in the same
 * order as galleries.
 */
package com.school.anand.englishacademy.Adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.school.anand.englishacademy.Custom.Desc_Textview;
import com.school.anand.englishacademy.Custom.Title_Textview;
import com.school.anand.englishacademy.Data.GalleryData;
import com.school.anand.englishacademy.R;
import com.school.anand.englishacademy.Utility.Constant;
import com.school.anand.englishacademy.activity.GalleryDataViewActivity;
import com.school.anand.englishacademy.activity.GalleryImgViewActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GalleryAdpter extends RecyclerView.Adapter {

    public ArrayList<GalleryData> galleries;
    public Context context;
    /**
     * Shared by all rows: it is overwritten by every bind and by some click handlers, so it only
     * reflects the latest of those.
     */
    public GalleryData selectedItem;

    public GalleryAdpter(Context context, ArrayList<GalleryData> galleries) {
        this.context = context;
        this.galleries = galleries;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    /**
     * After a bind it points at the thumbnails list of the most recently bound album with a
     * non-empty title.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // getAdapterPosition equals the position parameter at bind time; the click handlers below
        // use the parameter.
        selectedItem = galleries.get(holder.getAdapterPosition());
        holder.titleView.setText(selectedItem.title);
        holder.dateView.setText(selectedItem.description);

        // An album with an empty title hides its whole row content; title must be non-null because
        // equals is called on it.
        if (!selectedItem.title.equals("")) {
            imageUrls = selectedItem.thumbnails;
            holder.container.setVisibility(View.VISIBLE);
            // A recycled holder may carry an earlier row's thumbnails, so they are hidden first.
            holder.image1View.setVisibility(View.GONE);
            holder.image2View.setVisibility(View.GONE);
            holder.image3View.setVisibility(View.GONE);
            holder.overlayView.setVisibility(View.GONE);
            holder.counterView.setVisibility(View.GONE);
            // Each branch shows as many image views as there are thumbnails, up to three. With
            // zero thumbnails, all three stay hidden inside a visible container.
            if (imageUrls.size() == 1) {
                holder.image1View.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(imageUrls.get(0))
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.image1View);
            } else if (imageUrls.size() == 2) {
                holder.image1View.setVisibility(View.VISIBLE);
                holder.image2View.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(imageUrls.get(0))
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.image1View);

                Glide.with(context)
                        .load(imageUrls.get(1))
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.image2View);
            } else if (imageUrls.size() == 3) {
                holder.image1View.setVisibility(View.VISIBLE);
                holder.image2View.setVisibility(View.VISIBLE);
                holder.image3View.setVisibility(View.VISIBLE);


                Glide.with(context)
                        .load(imageUrls.get(0))
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.image1View);

                Glide.with(context)
                        .load(imageUrls.get(1))
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.image2View);

                Glide.with(context)
                        .load(imageUrls.get(2))
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.image3View);
            } else if (imageUrls.size() >= 4) {
                holder.image1View.setVisibility(View.VISIBLE);
                holder.image2View.setVisibility(View.VISIBLE);
                holder.image3View.setVisibility(View.VISIBLE);
                holder.overlayView.setVisibility(View.VISIBLE);
                holder.counterView.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .load(imageUrls.get(0))
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.image1View);

                Glide.with(context)
                        .load(imageUrls.get(1))
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.image2View);

                Glide.with(context)
                        .load(imageUrls.get(2))
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.image3View);

                // The counter is size minus two; for example, five thumbnails show three images
                // and the text "+3".
                int count = imageUrls.size() - 2;
                holder.counterView.setText("+" + count);
            }
        } else {
            holder.container.setVisibility(View.GONE);
        }

        // New listeners are set on every bind and replace those of a recycled holder. They capture
        // this bind's position, so Constant.galleryList must have at least as many entries as
        // galleries.
        holder.image1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.galleryImages = Constant.galleryList.get(position).images;
                Constant.galleryTitle = Constant.galleryList.get(position).title;
                Intent intent = new Intent(context, GalleryImgViewActivity.class);
                // The "Position" extra carries the index of the tapped thumbnail within the album,
                // here the first.
                intent.putExtra("Position", 0);
                context.startActivity(intent);
            }
        });

        holder.image2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedItem is reassigned here, so after the tap it holds the tapped album
                // instead of the last bound one.
                selectedItem = Constant.galleryList.get(position);
                Constant.galleryImages = Constant.galleryList.get(position).images;
                Constant.galleryTitle = Constant.galleryList.get(position).title;
                Intent intent = new Intent(context, GalleryImgViewActivity.class);
                intent.putExtra("Position", 1);
                context.startActivity(intent);
            }
        });
        holder.image3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other handlers, the images come from the adapter's own galleries
                // list, while the title still comes from Constant.galleryList.
                selectedItem = galleries.get(position);
                Constant.galleryImages = selectedItem.images;
                Constant.galleryTitle = Constant.galleryList.get(position).title;
                Intent intent = new Intent(context, GalleryImgViewActivity.class);
                intent.putExtra("Position", 2);
                context.startActivity(intent);
            }
        });

        // The overlay is visible only for albums with four or more thumbnails, so only those rows
        // can open the full album view.
        holder.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = Constant.galleryList.get(position);
                Constant.galleryImages = selectedItem.images;
                // The thumbnails are copied along with the images and title before
                // GalleryDataViewActivity starts.
                Constant.galleryThumbnails = selectedItem.thumbnails;
                Constant.galleryTitle = selectedItem.title;
                Intent intent = new Intent(context, GalleryDataViewActivity.class);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return galleries.size();
    }

    /**
     * Inflates gallery_list_item with attachToRoot false for RecyclerView to attach.
     */
    public ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_list_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the title, counter, description, three image views, overlay and container of one
     * album row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public Title_Textview titleView, counterView;
        public Desc_Textview dateView;
        public ImageView image1View, image2View, image3View;
        public View overlayView;
        public LinearLayout container;

        public ViewHolder(View view) {
            super(view);
            titleView = (Title_Textview) view.findViewById(R.id.gall_title);
            dateView = (Desc_Textview) view.findViewById(R.id.gall_date);
            counterView = (Title_Textview) view.findViewById(R.id.gall_img_counter);
            image1View = (ImageView) view.findViewById(R.id.gall_img1);
            image2View = (ImageView) view.findViewById(R.id.gall_img2);
            image3View = (ImageView) view.findViewById(R.id.gall_img3);
            overlayView = (View) view.findViewById(R.id.gall_img3_topbg);
            container = (LinearLayout) view.findViewById(R.id.gall_main);
        }
    }
}
