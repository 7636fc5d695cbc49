/*
 * Shows up to three VoiceItem photos in a RecyclerView plus a trailing add slot, and forwards add
 * and remove taps to a PhotoActionListener. The adapter keeps the caller's list by reference and
 * never modifies it itself, so its contents and refreshes depend on whoever handles those
 * callbacks.
 */
package com.app.yuewangame.talent.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.widget.CircleImageView;
import com.app.yuewangame.talent.SpeechAuthenticationActivity;
import com.sohu.nuannuan.R;

import lib.common.image.ImageLoader;

import java.io.File;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    private List<SpeechAuthenticationActivity.VoiceItem> photos;
    private PhotoActionListener actionListener;
    private ImageLoader imageLoader;

    public PhotoGridAdapter(List<SpeechAuthenticationActivity.VoiceItem> photos, PhotoActionListener actionListener) {
        this.photos = photos;
        this.actionListener = actionListener;
        this.imageLoader = new ImageLoader(0);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        PhotoViewHolder voiceGridHolder = null;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_photo, parent, false);
        voiceGridHolder = new PhotoViewHolder(itemView);
        return voiceGridHolder;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        holder.photoView.setCornerRadius(5, 5);
        // A position equal to the list size is the add slot, which shows the placeholder and hint
        // instead of a photo.
        if (position != photos.size()) {
            // Type 1 values are treated as local file paths; any other value is handed to
            // ImageLoader.showImage.
            if (photos.get(position).getType() == 1) {
                holder.photoView.setImageURI(Uri.fromFile(new File(photos.get(position).getValue())));
            } else {
                imageLoader.showImage(photos.get(position).getValue(), holder.photoView);
            }
            holder.closeView.setVisibility(View.VISIBLE);
            holder.hintView.setVisibility(View.INVISIBLE);
        } else {
            holder.photoView.setImageResource(R.drawable.bg_voice_photo);
            holder.closeView.setVisibility(View.GONE);
            holder.hintView.setVisibility(View.VISIBLE);
        }
        holder.photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add slot reacts to taps on the body; taps on a photo do nothing here.
                if (position == photos.size()) {
                    actionListener.onAddPhoto(position);
                }
            }
        });

        holder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button is hidden on the add slot, so remove only receives indexes of
                // existing photos.
                actionListener.remove(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 2 photos there are 3 items and index 2 is the add slot. With 3 photos there are 3
        // items and no add slot.
        return photos.size() == 3 ? photos.size() : (photos.size() + 1);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout photoLayout;
        CircleImageView photoView;
        ImageView closeView;
        TextView hintView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoLayout = (RelativeLayout) itemView.findViewById(R.id.rl_photo);
            photoView = (CircleImageView) itemView.findViewById(R.id.img_photo);
            closeView = (ImageView) itemView.findViewById(R.id.img_close);
            hintView = (TextView) itemView.findViewById(R.id.tv_photo);
        }
    }

    public interface PhotoActionListener {

        void onAddPhoto(int i);

        void remove(int i);
    }

}
