// Stand-in for the vendor's record reader, which no registry serves: reads what SaveRecord writes.
package com.AvenirCloud.Device;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord {

    /** The records of the file in their order; a missing, empty or unreadable file gives an empty list. */
    public static List<DeviceInfo> readRecord(String path) {
        List<DeviceInfo> list = new ArrayList<DeviceInfo>();
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return list;
        }
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG && SaveRecord.DEVICE.equals(parser.getName())) {
                    DeviceInfo d = new DeviceInfo();
                    d.Series = parser.getAttributeValue(null, "Series");
                    d.Port = parser.getAttributeValue(null, "Port");
                    d.ShowName = parser.getAttributeValue(null, "ShowName");
                    d.UserName = parser.getAttributeValue(null, "UserName");
                    d.Password = parser.getAttributeValue(null, "Password");
                    d.MaxChannel = parser.getAttributeValue(null, "MaxChannel");
                    d.CurrentC = parser.getAttributeValue(null, "CurrentC");
                    d.isNAT = Boolean.parseBoolean(parser.getAttributeValue(null, "isNAT"));
                    list.add(d);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list.clear();
        }
        return list;
    }
}
