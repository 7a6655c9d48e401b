// Stand-in for the unserved ActiveAndroid library: only the members this app calls.
package com.activeandroid;

import android.content.Context;

import com.activeandroid.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Database name, version, model classes and type serializers handed to ActiveAndroid.initialize. */
public class Configuration {
    final Context context;
    final String databaseName;
    final int databaseVersion;
    /**
     * This value is kept but nothing in this stub reads it, and this stub runs no migration
     * scripts.
     */
    final String sqlParser;
    final List<Class<? extends Model>> modelClasses;
    final List<Class<? extends TypeSerializer>> typeSerializers;

    private Configuration(Builder b) {
        context = b.context;
        databaseName = b.databaseName;
        databaseVersion = b.databaseVersion;
        sqlParser = b.sqlParser;
        modelClasses = b.modelClasses;
        typeSerializers = b.typeSerializers;
    }

    /**
     * Unset values keep the defaults here; ActiveAndroid's builder first falls back to the
     * AA_DB_NAME, AA_DB_VERSION, AA_MODELS and AA_SERIALIZERS manifest meta-data.
     */
    public static class Builder {
        private final Context context;
        private String databaseName = "Application.db";
        private int databaseVersion = 1;
        private String sqlParser = "legacy";
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();
        private final List<Class<? extends TypeSerializer>> typeSerializers = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDatabaseName(String name) {
            databaseName = name;
            return this;
        }

        public Builder setDatabaseVersion(int version) {
            databaseVersion = version;
            return this;
        }

        public Builder setSqlParser(String parser) {
            sqlParser = parser;
            return this;
        }

        @SafeVarargs
        public final Builder addTypeSerializers(Class<? extends TypeSerializer>... serializers) {
            typeSerializers.addAll(Arrays.asList(serializers));
            return this;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... models) {
            for (Class<? extends Model> m : models) {
                if (!modelClasses.contains(m)) {
                    modelClasses.add(m);
                }
            }
            return this;
        }

        public Configuration create() {
            return new Configuration(this);
        }
    }
}
