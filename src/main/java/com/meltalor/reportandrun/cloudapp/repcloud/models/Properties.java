/*
 * Groups property-name strings as constants in nested interfaces, where each constant is
 * implicitly public, static and final. A name is written as a path, such as
 * Properties.export.show.header.TITLE, and its value spells out that same path in lowercase, here
 * "export.show.header.title".
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

/**
 * Well-known property names, kept as constants.
 */
public interface Properties {

    interface export {

        /**
         * Holds no constants.
         */
        interface label {
        }

        interface show {

            interface header {

                String NO_ITEMS = "export.show.header.no_items";

                String CREATED = "export.show.header.created";

                String GROUP = "export.show.header.group";

                String TITLE = "export.show.header.title";
            }

            interface image {

                String NUMBER = "export.show.image.number";

                String DESCRIPTION = "export.show.image.description";

                /**
                 * The constant is named IMAGE_TITLE, but its value ends in "title", not
                 * "image_title".
                 */
                String IMAGE_TITLE = "export.show.image.title";

                String RULED_LINES = "export.show.image.ruled_lines";

                String GROUP = "export.show.image.group";

                String CREATED = "export.show.image.created";
            }

            interface footer {

                String DOC_ID = "export.show.footer.doc_id";
            }
        }
    }
}
