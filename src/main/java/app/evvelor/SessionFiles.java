/*
 * Holds the files known for one cached crash session. A mutable SessionFilesBuilder has its public
 * fields assigned one by one and is then passed to the constructor, which copies them. Later
 * reassignments on the builder do not reach the built object. CachedSessionEntry pairs the session
 * directory with its report info, and either of the two may be null.
 */
package app.evvelor;

import java.io.File;

import crashreport.CrashReport;

public final class SessionFiles {
    public final CachedSessionEntry session;
    public final File metadataFile;
    public final File logFile;
    public final File minidumpFile;
    public final File userMetadataFile;
    public final File binaryImagesFile;

    public SessionFiles(SessionFilesBuilder sessionFilesBuilder) {
        this.session = sessionFilesBuilder.session;
        this.metadataFile = sessionFilesBuilder.metadataFile;
        this.logFile = sessionFilesBuilder.logFile;
        this.minidumpFile = sessionFilesBuilder.minidumpFile;
        this.userMetadataFile = sessionFilesBuilder.userMetadataFile;
        this.binaryImagesFile = sessionFilesBuilder.binaryImagesFile;
    }

    public static final class CachedSessionEntry {
        public final CrashReport.ReportInfo reportInfo;
        public final File sessionDirectory;

        /**
         * The argument order is directory first, then report info, which is the reverse of the
         * field order above.
         */
        public CachedSessionEntry(File file, CrashReport.ReportInfo reportInfo) {
            this.sessionDirectory = file;
            this.reportInfo = reportInfo;
        }
    }

    public static final class SessionFilesBuilder {
        public CachedSessionEntry session;
        public File metadataFile;
        public File logFile;
        public File minidumpFile;
        public File userMetadataFile;
        public File binaryImagesFile;

        public SessionFilesBuilder() {
        }
    }
}
