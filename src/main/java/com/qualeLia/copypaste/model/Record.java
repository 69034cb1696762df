/*
 * Holds one saved clipboard entry in seven fields and passes it between components as a
 * Parcelable, as the receiver does when it puts a record into an activity Intent under the "data"
 * extra. A Record is built empty and filled by setters, through the create factory, or from a
 * Parcel by CREATOR. Equality and hashing cover every field, so a record read back from a Parcel
 * equals the one written.
 */
package com.qualeLia.copypaste.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Record implements Parcelable {
    /**
     * Boxed, so it may be null; writeToParcel and the Parcel constructor carry that null through a
     * flag byte.
     */
    private Long id;


    private String title;

    private String record;
    private String fav;

    private Long timestamp;

    private int edit;

    private String secrets;

    /**
     * Sets all seven fields through the setters. The parameter order differs from the field order,
     * with secrets before timestamp and edit last, so callers must follow this signature rather
     * than the field list.
     */
    public static Record create(Long id, String title, String record, String fav,
                             String secrets, Long timestamp,int edit) {
        Record r = new Record();
        r.setId(id);
        r.setTitle(title);
        r.setFav(fav);
        r.setSecrets(secrets);
        r.setEdit(edit);
        r.setRecord(record);
        r.setTimestamp(timestamp);
        return r;
    }

    public void setEdit(int edit) {
        this.edit = edit;
    }

    public Long getId() {
        return id;
    }

    public Record() {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getRecord() {
        return record;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getFav() {
        return fav;
    }

    public void setSecrets(String secrets) {
        this.secrets = secrets;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, title, record, fav,
     * timestamp, edit, secrets. A byte of 0 before each Long means null and no long follows; any
     * other byte means a long follows. Changing the order in one method but not the other misreads
     * every later field.
     */
    protected Record(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        title = in.readString();
        record = in.readString();
        fav= in.readString();
        if (in.readByte() == 0) {
            timestamp = null;
        } else {
            timestamp = in.readLong();
        }
        edit = in.readInt();
        secrets = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: a null id writes only the byte 0; id 42 writes the byte 1 and then 42, which
        // the constructor reads back as 42.
        if (id == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(id);
        }
        dest.writeString(title);
        dest.writeString(record);
        dest.writeString(fav);
        if (timestamp == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(timestamp);
        }
        dest.writeInt(edit);
        dest.writeString(secrets);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract needs this so Intent extras can rebuild a Record; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Record)) return false;

        Record record1 = (Record) o;

        if (edit != record1.edit) return false;
        // Each nullable field counts as equal when both values are null or when equals holds; edit
        // is compared first as a plain int.
        if (id != null ? !id.equals(record1.id) : record1.id != null) return false;
        if (title != null ? !title.equals(record1.title) : record1.title != null) return false;
        if (record != null ? !record.equals(record1.record) : record1.record != null) return false;
        if (fav != null ? !fav.equals(record1.fav) : record1.fav != null) return false;
        if (timestamp != null ? !timestamp.equals(record1.timestamp) : record1.timestamp != null)
            return false;
        return secrets != null ? secrets.equals(record1.secrets) : record1.secrets == null;

    }

    public int getEdit() {
        return edit;
    }

    public String getSecrets() {
        return secrets;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, with 0 for a null field, so equal records get
        // equal hashes; each step multiplies the running result by 31 before adding the next
        // field.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (record != null ? record.hashCode() : 0);
        result = 31 * result + (fav != null ? fav.hashCode() : 0);
        result = 31 * result + (timestamp != null ? timestamp.hashCode() : 0);
        result = 31 * result + edit;
        result = 31 * result + (secrets != null ? secrets.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Record{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", record='" + record + '\'' +
                ", fav='" + fav + '\'' +
                ", timestamp=" + timestamp +
                ", edit=" + edit +
                ", secrets='" + secrets + '\'' +
                '}';
    }
}
