/*
 * Holds one message record as plain fields: text content, a title, an effect time kept as a
 * String, an h5link String, and int identifiers and flags. Nothing validates or converts the
 * values. Each setter stores its argument as given and each getter returns it unchanged, so int
 * fields read 0 and String fields read null until set.
 */
package com.evbenia.layout.bean;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.Serializable;

/**
 * Implements Serializable, so any field added here must also be of a serializable type; all
 * current fields are String or int.
 */
public class MessageInfoBean implements Serializable{
    private String content;
    private String effect_time;
    /**
     * game_id and id are separate int fields, and no code here relates one to the other.
     */
    private int game_id;
    private String h5link;
    private int id;
    private int is_no_view;
    private String title;
    private int type;

    public MessageInfoBean(){
        // Never runs; the class reference keeps the hot-fix patch loader working
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getContent() {
        return this.content;
    }

    public String getEffect_time() {
        return this.effect_time;
    }

    public int getGame_id() {
        return this.game_id;
    }

    public String getH5link() {
        return this.h5link;
    }

    public int getId() {
        return this.id;
    }

    public int getIs_no_view() {
        return this.is_no_view;
    }

    public String getTitle() {
        return this.title;
    }

    public int getType() {
        return this.type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEffect_time(String effect_time) {
        this.effect_time = effect_time;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public void setH5link(String h5link) {
        this.h5link = h5link;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_no_view(int is_no_view) {
        this.is_no_view = is_no_view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
