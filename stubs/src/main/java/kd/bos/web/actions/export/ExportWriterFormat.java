// Stand-in for the platform's older (web) export writer format; the project only names the type.
package kd.bos.web.actions.export;

public class ExportWriterFormat {
}
