/*
 * Binds one DocumentField to a recycler row. It fills an optional summary line with the modified
 * date plus either a child count or a formatted size, and sets the name. It picks an icon from the
 * numeric type and shows the tip icon only for type 3. For types 2, 3 and 5, the real thumbnail is
 * loaded from the item's path or URI unless isGeneric() is true, with the type's mipmap used as
 * the placeholder.
 */
package com.file.explorer.file;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.app.components.Resource;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.util.date.DateUtil;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.view.PictureView;

import androidx.arch.util.file.FileUtil;

import java.util.List;

public final class FileTargetInjector extends TargetInjector<DocumentField> {

    @Override
    public void onBindViewHolder(RecyclerAdapter<DocumentField> adapter, DocumentField option, @NonNull ViewTypeHolder holder, List<Object> params) {
        final ViewFinder finder = holder.getFinder();

        // tryFind can return null, so a row layout without itemSummary simply skips the summary;
        // the icon lookup below uses find instead.
        final TextView summary = finder.tryFind(R.id.itemSummary);
        if (summary != null) {
            String dateText = DateUtil.formatDate(option.dateModified);

            // type 0: folder
            if (option.type == 0) {
                // A folder with zero children uses the separate "empty" string, which takes only
                // the date, rather than the plural resource.
                if (option.getChildCount() == 0) {
                    summary.setText(Resource.getResource().getString(R.string.app_explorer_summary_empty_format, dateText));
                } else {
                    // The child count is passed twice: first to choose the plural form, then as a
                    // format argument, so 3 children give the "other" form filled with 3 and the
                    // date.
                    summary.setText(Resource.getResource().getQuantityString(R.plurals.app_explorer_summary_format,
                            option.getChildCount(), option.getChildCount(), dateText));
                }
            } else {
                String sizeText = FileUtil.formatFileSize(option.size);
                summary.setText(Resource.getResource().getString(R.string.app_explorer_size_time_format, sizeText, dateText));
            }
        }

        finder.label(R.id.itemName, option.name);

        PictureView icon = finder.find(R.id.itemIcon);
        switch (option.type) {
            case 0: // folder
                icon.setImageResource(R.mipmap.ic_explorer_folder);
                break;
            case 1: // archive
                icon.setImageResource(R.mipmap.ic_explorer_archives);
                break;
            case 2: // package
                if (option.isGeneric()) {
                    icon.setImageResource(R.mipmap.ic_file_apk);
                } else {
                    // Package thumbnails are loaded by key from the file path, while video and
                    // image thumbnails below are loaded from getUri().
                    icon.loadImageFromKey(option.path, R.mipmap.ic_file_apk);
                }
                break;
            case 3: // video
                if (option.isGeneric()) {
                    icon.setImageResource(R.mipmap.ic_file_video);
                } else {
                    icon.loadImageFromUri(option.getUri(), R.mipmap.ic_file_video);
                }
                break;
            case 4: // audio
                icon.setImageResource(R.mipmap.ic_explorer_audio);
                break;
            case 5: // image
                if (option.isGeneric()) {
                    icon.setImageResource(R.mipmap.ic_file_images);
                } else {
                    icon.loadImageFromUri(option.getUri(), R.mipmap.ic_file_images);
                }
                break;
            // Any type other than 0 to 5 gets the plain file icon.
            default:
                icon.setImageResource(R.mipmap.ic_explorer_file);
                break;
        }

        // 设置TipIcon
        finder.visibility(R.id.tipIcon, option.type == 3 ? View.VISIBLE : View.GONE);
    }
}
