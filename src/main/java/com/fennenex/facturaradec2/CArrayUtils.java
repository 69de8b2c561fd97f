/*
 * Copies each element's String.valueOf text into the destination list, replacing its contents.
 */
package com.fennenex.facturaradec2;

import java.util.ArrayList;

public class CArrayUtils {
    public void getStrings(ArrayList<Class> origen,ArrayList<String> destino){
        destino.clear();
        for(int i=0; i<origen.size();i++){
         destino.add(String.valueOf(origen.get(i)));
        }
    }
}
