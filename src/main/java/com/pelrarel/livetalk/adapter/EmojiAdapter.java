/*
 * Backs a RecyclerView of emoji names. Each row is built in code as a 48 dp square ImageView and
 * bound to the asset image of that name. A tap goes through sendEmoji, which reads the saved
 * repeat count. If the context is one of the two live call activities, it sends the emoji through
 * that screen's SignallingClient. It then plays the same animation locally with EmojiRunnable. The
 * list given to the constructor is kept by reference, so changes to it show only after a notify
 * call.
 */
package com.pelrarel.livetalk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrarel.livetalk.Constant;
import com.pelrarel.livetalk.S_LiveVideoCallActivity;
import com.pelrarel.livetalk.V_LiveVideoCallActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.video.call.EmojiRunnable;

/**
 * The emoji panel of the four call screens, with the images of assets/emojis. A tap shows the
 * emoji Constant.getCounter times; in a live call it is sent to the peer too.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {
    public final Context context;
    public final ArrayList<String> emojis;

    public EmojiAdapter(Context context, ArrayList<String> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    public static class EmojiHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public EmojiHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }

    @NonNull
    @Override
    public EmojiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // An eighth of the size is padding on each side. At density 2.0, the 96 px square leaves a
        // 72 px image area.
        image.setPadding(size / 8, size / 8, size / 8, size / 8);
        return new EmojiHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull EmojiHolder holder, int position) {
        String name = emojis.get(position);
        holder.image.setImageDrawable(loadEmoji(context, name));
        holder.image.setContentDescription(name);
        // The listener is set again on every bind because holders are recycled for other
        // positions, and the captured name ties the tap to this row's current emoji.
        holder.image.setOnClickListener(v -> sendEmoji(name));
    }

    @Override
    public int getItemCount() {
        return emojis.size();
    }

    public void sendEmoji(String name) {
        int count = Constant.getCounter(context);
        if (context instanceof S_LiveVideoCallActivity) {
            ((S_LiveVideoCallActivity) context).signalingClient.emitEmoji(name, count);
        } else if (context instanceof V_LiveVideoCallActivity) {
            ((V_LiveVideoCallActivity) context).signalingClient.emitEmoji(name, count);
        }
        // The local animation runs in every case, so the context must be an Activity used on the
        // UI thread; any other Context throws ClassCastException here.
        new EmojiRunnable((Activity) context, count, name).run();
    }

    public static Drawable loadEmoji(Context context, String name) {
        try (InputStream in = context.getAssets().open("emojis/" + name)) {
            // try-with-resources closes the stream after decoding. A missing file gives null,
            // which clears the image instead of failing.
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            return null;
        }
    }
}
