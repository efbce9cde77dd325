/*
 * Plain holder for a name, two URL strings and a list of URLs, which starts null.
 */
package com.welvotra.org.base.model;

import java.util.List;

public class FileModel {
    public String name;
    public String url;
    public String fileUrl;
    public List<String> fileUrlList;
}
