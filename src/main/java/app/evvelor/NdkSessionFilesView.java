/*
 * Read-only adapter that exposes a SessionFiles record through the NativeSessionFiles interface.
 * Each getter returns the matching field directly, so any file is null wherever the builder left
 * it unset.
 */
package app.evvelor;

import java.io.File;

import crashnative.NativeSessionFiles;
import crashreport.CrashReport;

public final class NdkSessionFilesView implements NativeSessionFiles {
    public final SessionFiles source;

    public NdkSessionFilesView(SessionFiles sessionFiles) {
        this.source = sessionFiles;
    }

    @Override
    public final File getMinidumpFile() {
        return this.source.minidumpFile;
    }

    @Override
    public final File getBinaryImagesFile() {
        return this.source.binaryImagesFile;
    }

    @Override
    public final File getUserMetadataFile() {
        return this.source.userMetadataFile;
    }

    @Override
    public final CrashReport.ReportInfo getReportInfo() {
        // Report info and session directory live in the optional session entry, so both getters
        // return null when no entry was cached.
        SessionFiles.CachedSessionEntry cachedSessionEntry = this.source.session;
        if (cachedSessionEntry != null) {
            return cachedSessionEntry.reportInfo;
        }
        return null;
    }

    @Override
    public final File getSessionDirectory() {
        return this.source.session != null ? this.source.session.sessionDirectory : null;
    }

    @Override
    public final File getLogFile() {
        return this.source.logFile;
    }

    @Override
    public final File getMetadataFile() {
        return this.source.metadataFile;
    }
}
