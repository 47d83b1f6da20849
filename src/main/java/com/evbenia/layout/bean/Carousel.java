/*
 * Holds one carousel slide or news item as five strings: its own id, an app id, a name, an image
 * address and a link address. Each field starts null and is read and written only through its
 * plain getter and setter, with no checks on the values.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 轮播图/或资讯的单个信息
 */

public class Carousel {
    
    private String carousel_id;  //活动／资讯id
    private String carousel_pid;         //应用id
    private String carousel_name; //活动／资讯名称
    private String carousel_image; //活动／资讯图片地址
    private String carousel_link; //活动／资讯链接地址

    public Carousel() {
        // Boolean.FALSE unboxes to false, so the print never runs; the constructor only keeps a
        // reference to AntilazyLoad in its body.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getCarousel_id() {
        return carousel_id;
    }

    public String getCarousel_image() {
        return carousel_image;
    }

    public String getCarousel_link() {
        return carousel_link;
    }

    public String getCarousel_name() {
        return carousel_name;
    }

    public String getCarousel_pid() {
        return carousel_pid;
    }

    public void setCarousel_id(String carousel_id) {
        this.carousel_id = carousel_id;
    }

    public void setCarousel_image(String carousel_image) {
        this.carousel_image = carousel_image;
    }

    public void setCarousel_link(String carousel_link) {
        this.carousel_link = carousel_link;
    }

    public void setCarousel_name(String carousel_name) {
        this.carousel_name = carousel_name;
    }

    public void setCarousel_pid(String carousel_pid) {
        this.carousel_pid = carousel_pid;
    }
}
