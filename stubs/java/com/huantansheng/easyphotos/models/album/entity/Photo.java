// Stand-in for EasyPhotos (com.huantansheng.easyphotos.models.album.entity.Photo): a picked picture, saved as a file
// (path), and its crop (cropPath) when the album crops.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {
    public String path;
    public String cropPath;
}
