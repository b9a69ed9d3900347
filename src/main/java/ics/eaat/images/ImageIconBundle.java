/*
 * Maps a fixed set of icon names to shared workbench images through two parallel arrays: the
 * position of a name in NAMES picks the key at the same position in KEYS.
 */
package ics.eaat.images;

import java.util.Arrays;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * The icons a class can show, by name. They are images shared by the workbench, which keeps one
 * image per name; callers must not dispose them.
 */
public class ImageIconBundle {

	private static final String[] NAMES = { "Element", "File", "Folder", "Information", "Warning", "Error" };
	/**
	 * Must keep the same length and order as NAMES, because loadImage indexes it with a position
	 * found in NAMES.
	 */
	private static final String[] KEYS = { ISharedImages.IMG_OBJ_ELEMENT, ISharedImages.IMG_OBJ_FILE,
			ISharedImages.IMG_OBJ_FOLDER, ISharedImages.IMG_OBJS_INFO_TSK, ISharedImages.IMG_OBJS_WARN_TSK,
			ISharedImages.IMG_OBJS_ERROR_TSK };

	/**
	 * The icon of the given name, or null for a name that is not one of getIconNames.
	 */
	public static Image loadImage(String iconName) {
		int index = Arrays.asList(NAMES).indexOf(iconName);
		if (index < 0)
			return null;
		return PlatformUI.getWorkbench().getSharedImages().getImage(KEYS[index]);
	}

	public static String[] getIconNames() {
		// A copy, so callers cannot reorder the names that loadImage searches.
		return NAMES.clone();
	}
}
