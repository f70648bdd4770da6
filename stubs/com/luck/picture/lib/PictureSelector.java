/*
 * Stand-in for PictureSelector's PictureSelector (not served in a support-library form): picking
 * and taking pictures go to the device's own gallery and camera (see PictureSelectionModel), and
 * obtainMultipleResult reads what they returned: each picked item is copied into the app's cache
 * (a camera shot arrives as its thumbnail and is saved there) so that callers get a file path;
 * for a picked video it also reads its length and adds its first frame to the result under
 * "extra_result_media_video_first_frame" (a list of one LocalMedia), as the app expects.
 * Previews of a picture, video or audio open the device's viewer for it.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    static Context sAppContext;
    /** The items already chosen and the most the last request allows; the result starts with them. */
    static List<LocalMedia> sSelected = new ArrayList<>();
    static int sMaxSelect = Integer.MAX_VALUE;

    final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** The device's viewer has its own look. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (RuntimeException e) {
            // no viewer for it (or a file URI the system refuses): nothing to show
        }
    }

    /** The items the gallery or camera returned, after those chosen before, up to the maximum. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(sSelected);
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(sAppContext.getCacheDir(), "picture");
        dir.mkdirs();
        ContentResolver resolver = sAppContext.getContentResolver();
        for (Uri uri : uris) {
            if (result.size() >= sMaxSelect) {
                break;
            }
            String type = resolver.getType(uri);
            boolean video = type != null ? type.startsWith("video")
                    : PictureMimeType.fileToType(uri.toString()) == PictureConfig.TYPE_VIDEO;
            File file = new File(dir, System.currentTimeMillis() + "_" + result.size() + (video ? ".mp4" : ".jpg"));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                result.add(media(file, video ? PictureConfig.TYPE_VIDEO : PictureConfig.TYPE_IMAGE));
                if (video) {
                    firstFrame(data, result.get(result.size() - 1));
                }
            } catch (IOException | RuntimeException e) {
                // unreadable item: left out
            }
        }
        Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
        if (uris.isEmpty() && thumbnail instanceof Bitmap && result.size() < sMaxSelect) {
            File file = new File(dir, System.currentTimeMillis() + "_camera.jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                result.add(media(file, PictureConfig.TYPE_IMAGE));
            } catch (IOException e) {
                // not saved: left out
            }
        }
        return result;
    }

    private static void firstFrame(Intent data, LocalMedia video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                video.setDuration(Long.parseLong(duration));
            }
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                File file = new File(video.getPath() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                ArrayList<LocalMedia> frames = new ArrayList<>();
                frames.add(media(file, PictureConfig.TYPE_IMAGE));
                data.putExtra("extra_result_media_video_first_frame", frames);
            }
            retriever.release();
        } catch (Exception e) {
            // no readable frame: the video goes on without one
        }
    }

    private static LocalMedia media(File file, int type) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setPictureType(type);
        media.setMimeType(type);
        return media;
    }
}
