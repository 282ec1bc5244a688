package com.example.arjunaapp;

/**
 * One article link, as listed by CodeAuthActivity.
 */
public class ArticleItem {
    private String url_article;

    public ArticleItem(String url_article) {
        this.url_article = url_article;
    }

    public String getUrlArticle() { return url_article; }
}
