// Stand-in for the vendor's record writer, which no registry serves: the records as an XML file.
package com.AvenirCloud.Device;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class SaveRecord {
    static final String DEVICE = "device";

    /** Writes the records in their order, one element each, making a missing folder first. */
    public static void saveRecordXml(String path, List<DeviceInfo> list) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            XmlSerializer s = Xml.newSerializer();
            s.setOutput(out, "UTF-8");
            s.startDocument("UTF-8", true);
            s.startTag(null, "devices");
            for (DeviceInfo d : list) {
                s.startTag(null, DEVICE);
                s.attribute(null, "Series", d.Series);
                s.attribute(null, "Port", d.Port);
                s.attribute(null, "ShowName", d.ShowName);
                s.attribute(null, "UserName", d.UserName);
                s.attribute(null, "Password", d.Password);
                s.attribute(null, "MaxChannel", d.MaxChannel);
                s.attribute(null, "CurrentC", d.CurrentC);
                s.attribute(null, "isNAT", String.valueOf(d.isNAT));
                s.endTag(null, DEVICE);
            }
            s.endTag(null, "devices");
            s.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
