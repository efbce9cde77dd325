// Stand-in for EasyPhotos (com.huantansheng.easyphotos.models.album.entity.Photo): a picked picture, its address as
// the album or the camera answered it (uri), saved as a file (path), and its crop (cropPath) when the album crops.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {
    public Uri uri;
    public String path;
    public String cropPath;
}
