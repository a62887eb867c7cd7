// Stands in for the dictionary service app (package com.diotek.diodict3.service) that the
// dictionary settings read the installed dictionaries from: it keeps the dictionaries installed in
// it in memory. Languages are 1 to 4: Korean, English, Chinese, Japanese.
package com.diotek.diodict3.service;

import java.util.ArrayList;
import java.util.List;

public class DictionaryService {

    public static class Dictionary {
        public final int id;
        public final int from;
        public final int to;
        public final String name;

        Dictionary(int id, int from, int to, String name) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.name = name;
        }
    }

    private static final List<Dictionary> sDictionaries = new ArrayList<Dictionary>();

    /** Installs a dictionary from one language into another; an id installed again is replaced. */
    public static synchronized void install(int id, int from, int to, String name) {
        for (int i = 0; i < sDictionaries.size(); i++) {
            if (sDictionaries.get(i).id == id) {
                sDictionaries.remove(i);
                break;
            }
        }
        sDictionaries.add(new Dictionary(id, from, to, name));
    }

    public static synchronized List<Dictionary> getDictionaries() {
        return new ArrayList<Dictionary>(sDictionaries);
    }
}
