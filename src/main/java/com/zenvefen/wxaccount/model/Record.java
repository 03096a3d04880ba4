/*
 * Realm model for one entry holding a title, author, publisher, isbn, summary and language, plus a
 * priority, a list of Label2 tags, creation and update times and a version number. The plain
 * setters and getters go through the proxy accessors, and formatTags turns the tag list into one
 * comma-separated text. Note reads author, publisher, isbn and summary from a Record when it is
 * built from one.
 */
package com.zenvefen.wxaccount.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RecordRealmProxyInterface;

import java.util.UUID;

/**
 * Public getters and setters go through the Realm proxy accessors rather than the fields. The
 * exceptions are setTags and assignTags, which assign tags directly.
 */
public class Record extends RealmObject implements RecordRealmProxyInterface {
    private int priority;

    private String title;

    private String author;
    private String publisher;

    private String isbn;

    private String summary;

    private String language;

    private RealmList<Label2> tags;

    /**
     * createdAt, updatedAt and version are stored exactly as callers pass them; no method here
     * stamps or increments them.
     */
    private long createdAt;
    private long updatedAt;

    private int version;

    public Record() {
    }

    /**
     * Returns a new random (version 4) UUID as its 36-character hyphenated text; it reads and sets
     * no field of the record.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public void setVersion(int version) {
        realmSet$version(version);
    }

    public void setCreatedAt(long createdAt) {
        realmSet$createdAt(createdAt);
    }

    /**
     * Same effect as setTags: the list reference is stored as given, with no copy made.
     */
    public void assignTags(RealmList<Label2> tags) {
        setTags(tags);
    }

    public void setSummary(String summary) {
        realmSet$summary(summary);
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setTags(RealmList<Label2> tags) {
        this.tags = tags;
    }

    public void setPriority(int priority) {
        realmSet$priority(priority);
    }

    public void setUpdatedAt(long updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public int getPriority() {
        return realmGet$priority();
    }

    public void setPublisher(String publisher) {
        realmSet$publisher(publisher);
    }

    public String getSummary() {
        return realmGet$summary();
    }

    public void setAuthor(String author) {
        realmSet$author(author);
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setIsbn(String isbn) {
        realmSet$isbn(isbn);
    }

    public RealmList<Label2> getTags() {
        return realmGet$tags();
    }

    public void setLanguage(String language) {
        realmSet$language(language);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getPublisher() {
        return realmGet$publisher();
    }

    public String getAuthor() {
        return realmGet$author();
    }

    public long getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public String getIsbn() {
        return realmGet$isbn();
    }

    public String getLanguage() {
        return realmGet$language();
    }

    /**
     * Builds text like A(2),B(5) for two tags named A and B with counts 2 and 5. Every tag but the
     * last gets a trailing comma, so the result never ends with one, and an empty list gives an
     * empty string.
     */
    public String formatTags() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < realmGet$tags().size(); ++i) {
            Label2 label2 = realmGet$tags().get(i);

            // Comparing with size() - 1 picks out the last element; for a single tag A with count
            // 1 the else branch runs at once and yields A(1).
            if (i < realmGet$tags().size() - 1) {
                // String.format uses the default locale, which decides how the %d count digits are
                // written.
                sb.append(String.format("%s(%d),", label2.getName(),
                        label2.getCount()));
            } else {
                sb.append(String.format("%s(%d)", label2.getName(),
                        label2.getCount()));
            }
        }

        return sb.toString();
    }

    @Override
    public int realmGet$priority() {
        return priority;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$author() {
        return author;
    }

    @Override
    public String realmGet$publisher() {
        return publisher;
    }

    @Override
    public String realmGet$isbn() {
        return isbn;
    }

    @Override
    public String realmGet$summary() {
        return summary;
    }

    @Override
    public String realmGet$language() {
        return language;
    }

    @Override
    public RealmList<Label2> realmGet$tags() {
        return tags;
    }

    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public long realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public int realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$priority(int value) {
        this.priority = value;
    }

    @Override
    public void realmSet$createdAt(long value) {
        this.createdAt = value;
    }

    @Override
    public void realmSet$version(int value) {
        this.version = value;
    }

    @Override
    public void realmSet$updatedAt(long value) {
        this.updatedAt = value;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    @Override
    public void realmSet$author(String value) {
        this.author = value;
    }

    @Override
    public void realmSet$publisher(String value) {
        this.publisher = value;
    }

    @Override
    public void realmSet$isbn(String value) {
        this.isbn = value;
    }

    @Override
    public void realmSet$summary(String value) {
        this.summary = value;
    }

    @Override
    public void realmSet$language(String value) {
        this.language = value;
    }
}
