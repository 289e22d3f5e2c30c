// Stand-in for the platform's multi-language text: a text per language.
package kd.bos.dataentity.entity;

import java.io.Serializable;
import java.util.Map;

public interface ILocaleString extends Map<String, String>, Serializable {

    String getLocaleValue();
}
