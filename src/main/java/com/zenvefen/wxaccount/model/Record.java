package com.zenvefen.wxaccount.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.u;

import java.util.UUID;

/**
 * Public getters and setters go through the overridden single-letter methods rather than the
 * fields. The exceptions are setTags and assignTags, which assign tags directly.
 */
public class Record extends RealmObject implements u {
    private int priority;

    private String title;

    private String author;
    private String publisher;

    private String isbn;

    private String summary;

    private String language;

    private RealmList<Label2> tags;

    private long createdAt;
    private long updatedAt;

    private int version;

    public Record() {
    }

    /**
     * Returns a new random UUID in its 36-character text form. It is not stored on the record.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public void setVersion(int version) {
        d(version);
    }

    public void setCreatedAt(long createdAt) {
        c(createdAt);
    }

    /**
     * Same effect as setTags.
     */
    public void assignTags(RealmList<Label2> tags) {
        setTags(tags);
    }

    public void setSummary(String summary) {
        k(summary);
    }

    public int getVersion() {
        return x();
    }

    public void setTitle(String title) {
        g(title);
    }

    public void setTags(RealmList<Label2> tags) {
        this.tags = tags;
    }

    public void setPriority(int priority) {
        c(priority);
    }

    public void setUpdatedAt(long updatedAt) {
        d(updatedAt);
    }

    public int getPriority() {
        return n();
    }

    public void setPublisher(String publisher) {
        i(publisher);
    }

    public String getSummary() {
        return s();
    }

    public void setAuthor(String author) {
        h(author);
    }

    public long getCreatedAt() {
        return v();
    }

    public void setIsbn(String isbn) {
        j(isbn);
    }

    public RealmList<Label2> getTags() {
        return u();
    }

    public void setLanguage(String language) {
        l(language);
    }

    public String getTitle() {
        return o();
    }

    public String getPublisher() {
        return q();
    }

    public String getAuthor() {
        return p();
    }

    public long getUpdatedAt() {
        return w();
    }

    public String getIsbn() {
        return r();
    }

    public String getLanguage() {
        return t();
    }

    /**
     * Joins each tag as name(count) with commas between them and no trailing comma. Example: tags
     * a with count 2 and b with count 1 give "a(2),b(1)". An empty list gives "". Tags must be
     * set.
     */
    public String formatTags() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < u().size(); ++i) {
            Label2 label2 = u().get(i);

            // Only the last element is written without the separator.
            if (i < u().size() - 1) {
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
    public int n() {
        return priority;
    }

    @Override
    public String o() {
        return title;
    }

    @Override
    public String p() {
        return author;
    }

    @Override
    public String q() {
        return publisher;
    }

    @Override
    public String r() {
        return isbn;
    }

    @Override
    public String s() {
        return summary;
    }

    @Override
    public String t() {
        return language;
    }

    @Override
    public RealmList<Label2> u() {
        return tags;
    }

    @Override
    public long v() {
        return createdAt;
    }

    @Override
    public long w() {
        return updatedAt;
    }

    @Override
    public int x() {
        return version;
    }

    /**
     * c(int) sets priority and c(long) sets createdAt. d(int) sets version and d(long) sets
     * updatedAt. The argument type alone decides the field, so an int passed straight to c or d
     * never reaches the long fields.
     */
    @Override
    public void c(int i) {
        this.priority = i;
    }

    @Override
    public void c(long l) {
        this.createdAt = l;
    }

    @Override
    public void d(int i) {
        this.version = i;
    }

    @Override
    public void d(long l) {
        this.updatedAt = l;
    }

    @Override
    public void g(String s) {
        this.title = s;
    }

    @Override
    public void h(String s) {
        this.author = s;
    }

    @Override
    public void i(String s) {
        this.publisher = s;
    }

    @Override
    public void j(String s) {
        this.isbn = s;
    }

    @Override
    public void k(String s) {
        this.summary = s;
    }

    @Override
    public void l(String s) {
        this.language = s;
    }
}
