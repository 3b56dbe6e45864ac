package com.calrabex.bean;

/**
 * Reply of Article/article_show for the about page; the app reads no member of it.
 */
public class AboutResult {

}
