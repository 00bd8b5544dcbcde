/*
 * Bus event with the download and upload speeds as ready-formatted text.
 */
package com;

public class TrafficUpdateEvent {
    public final String download;
    public final String upload;

    public TrafficUpdateEvent(String download, String upload) {
        this.download = download;
        this.upload = upload;
    }
}
