/*
 * The library's example, playing the host: it sets the request's user, shows a plain form view,
 * binds a WebOffice control to it, drives the control as a form plug-in would and answers it as the
 * browser would, then prints every action the browser would have received. The edit type and the
 * other settings come from -D options (see README.md).
 */
package kd.bos.example;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.form.PlainFormView;
import kd.bos.form.control.WebOffice;
import kd.bos.form.control.events.UploadEvent;
import kd.bos.form.control.events.UploadListener;
import kd.bos.url.UrlService;

public class WebOfficeExample {

    public static void main(String[] args) {
        RequestContext.set(new RequestContext("demo"));
        PlainFormView view = new PlainFormView("root-page-1");
        view.getFormShowParameter().setCustomParam("billInfoForEditAttachment", "{\"billId\":\"1001\"}");

        WebOffice webOffice = new WebOffice();
        webOffice.setKey("weboffice");
        webOffice.setView(view);
        webOffice.addUploadListener(new UploadListener() {
            @Override
            public void afterUpload(UploadEvent e) {
                System.out.println("upload listener got file " + e.getUrls()[0]);
            }
        });
        webOffice.addDataListener(e -> System.out.println("data listener got " + e.getData()));
        webOffice.addCloseListener(e -> System.out.println("close listener: editor of " + ((WebOffice) e.getSource()).getKey() + " closed"));

        webOffice.open(UrlService.getDomainContextUrl() + "/attachment/download.do?path=/demo/contract.docx");
        webOffice.insertValue("Contract No. 1001");
        webOffice.addTable(new String[][] {{"Item", "Amount"}, {"Paper", "12"}});
        webOffice.save("contract.docx");

        Map<String, Object> file = new HashMap<>();
        file.put("url", "/demo/contract.docx");
        webOffice.upload(file);
        Map<String, Object> data = new HashMap<>();
        data.put("isDocChange", true);
        webOffice.reportData(data);
        Map<String, Object> closed = new HashMap<>();
        closed.put("closed", true);
        webOffice.afterClose(closed);

        System.out.println(view.getClientProxy().toJson());
    }
}
