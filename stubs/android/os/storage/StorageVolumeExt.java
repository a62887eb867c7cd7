/*
 * Stand-in for the maker's StorageVolume.getSubSystem(), which the maker's StorageVolume has and
 * android-all's lacks: the kind of storage a volume is mounted from. Here it is read from the volume
 * itself: the primary (emulated) storage is "fuse", a volume mounted under a USB drive path is "usb",
 * any other removable volume is "sd".
 */
package android.os.storage;

public class StorageVolumeExt {

    /** StorageVolume.getSubSystem() on the maker's build. */
    public static String getSubSystem(StorageVolume volume) {
        if (volume.isPrimary() || volume.isEmulated())
            return "fuse";
        String path = volume.getPath();
        if (path != null && path.toLowerCase().contains("usb"))
            return "usb";
        return "sd";
    }
}
