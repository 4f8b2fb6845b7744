/*
 * Three picture lists start empty rather than null; each PicItem's URL and snapshot strings start
 * as empty strings, and its position starts at 0.
 */
package com.talbeza.healson.yjsh.bean;

import com.sbl.helper.adapter.Item;

import java.util.ArrayList;
import java.util.List;

public class AdvertItem extends Item {
    public ArrayList<PicItem> list = new ArrayList<>();
    public ArrayList<PicItem> videos = new ArrayList<>();
    public List<PicItem> pics = new ArrayList<>();

    public static class PicItem extends Item {
        public String id;
        public int position;
        public String picUrl = "";
        public String videoUrl = "";
        public String video_snapshot = "";
    }
}
