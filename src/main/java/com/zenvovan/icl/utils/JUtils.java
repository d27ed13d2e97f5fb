/*
 * Converts objects to and from JSON text with Jackson. A shared mapper is set up in the
 * constructor so that beans with no serializable properties do not fail. That mapper handles
 * string output, the token-buffer round trip and reading. The write methods log any failure at
 * SEVERE and return null or nothing instead of throwing. File output builds its own mapper with
 * default typing.
 */
package com.zenvovan.icl.utils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.util.TokenBuffer;

public class JUtils implements Serializable {

    private ObjectMapper mapper = new ObjectMapper();
    private static final long serialVersionUID = 1L;

    public JUtils() {
        this.mapper.disable(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS);
    }

    public String toJson(Object value) {
        String result = null;
        try {
            result = mapper.writeValueAsString(value);
        } catch (Exception ex) {
            Logger.getLogger(JUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    public void toJsonFile(Object value, String outputDirectory) {
        try {
            ObjectMapper typedMapper = new ObjectMapper();
            typedMapper.disable(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS);
            // Default typing embeds class names for non-final values; the shared mapper used by
            // fromJson lacks this setting.
            typedMapper.enableDefaultTyping();
            // The given path is the file written, replacing any existing file.
            typedMapper.writeValue(new File(outputDirectory), value);
        } catch (Exception ex) {
            Logger.getLogger(JUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public String toJsonBuffer(Object value) {
        String result = null;
        try {
            TokenBuffer buffer = new TokenBuffer(null);
            this.mapper.writeValue(buffer, value);

            // Re-read the buffered tokens as a tree and serialize that tree
            JsonNode root = this.mapper.readTree(buffer.asParser());
            result = this.mapper.writeValueAsString(root);
        } catch (Exception ex) {
            Logger.getLogger(JUtils.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    public Object fromJson(String val, Class className) throws IOException {
        // Unlike the write methods, parse and mapping failures reach the caller as IOException.
        return this.mapper.readValue(val, className);
    }
}
