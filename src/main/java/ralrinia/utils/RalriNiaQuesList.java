/*
 * Collects question entries in insertion order in fList and indexes the same objects by their
 * number string in fNumberMap. doAddItem writes to both collections, and debugShow prints the list
 * in order.
 */
package ralrinia.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class RalriNiaQuesList {

    //=============================================================================

    public class QuesItem {
        public Integer ques_id;
        public String binFileName;
        public String number;

        public String des() {
            // Formats with the default locale, so the digits of ques_id can be rendered
            // differently from one device to another.
            return String.format(Locale.getDefault(), "%d, %s %s", ques_id, number, binFileName);
        }
    }

    //=============================================================================
    public ArrayList<QuesItem> fList = new ArrayList<>();
    /**
     * Adding a second item with a number already present keeps both items in fList but leaves only
     * the later one in this map.
     */
    public HashMap<String, QuesItem> fNumberMap = new HashMap<>();// number -> QuesItem

    public void doAddItem(int aQuesID, String aNumber, String aBinFileName) {
        QuesItem qi = new QuesItem();
        qi.ques_id = aQuesID;
        qi.number = aNumber;
        qi.binFileName = aBinFileName;
        fList.add(qi);
        fNumberMap.put(qi.number, qi);
    }

    public void debugShow() {
        for (QuesItem qi : fList) {
            System.out.println("  " + qi.des());
        }
    }

//===================================================================================================================================
}
