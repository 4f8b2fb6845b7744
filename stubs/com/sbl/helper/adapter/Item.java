// Stand-in for the app helper library (com.sbl.helper): base class of list-item beans.
package com.sbl.helper.adapter;

import java.io.Serializable;

public class Item implements Serializable {
}
